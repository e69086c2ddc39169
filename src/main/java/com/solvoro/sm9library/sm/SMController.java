/*
 * Static helpers for a client that signs, encrypts and stores keys with the SM algorithms. They
 * build canonical strings from text or maps, match request URLs against comma-separated include
 * and exclude patterns, and wrap SM2, SM3, SM4 and SM9 calls so that keys, ciphertexts and
 * signatures pass as hex strings. Key material is stored as Java-serialized SecurityKeyDTO
 * objects, hex-encoded into the SharedPreferences file named by the firm id. readSMCipherKey
 * reverses exportSMCipherKey. Most crypto wrappers catch exceptions, print the trace and return an
 * empty string, false or null instead of throwing.
 */
package com.solvoro.sm9library.sm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.solvoro.sm9library.bean.SecurityKeyDTO;
import com.solvoro.sm9library.sm.sm2.SM2EncDecUtils;
import com.solvoro.sm9library.sm.sm2.SM2SignVO;
import com.solvoro.sm9library.sm.sm2.SM2SignVerUtils;
import com.solvoro.sm9library.sm.sm4.SM4Utils;
import com.solvoro.sm9library.sm.sm9.MasterPublicKey;
import com.solvoro.sm9library.sm.sm9.PrivateKey;
import com.solvoro.sm9library.sm.sm9.ResultCipherText;
import com.solvoro.sm9library.sm.sm9.ResultSignature;
import com.solvoro.sm9library.sm.sm9.SM9;
import com.solvoro.sm9library.sm.sm9.SM9Curve;
import com.solvoro.sm9library.utils.HexUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONException;
import org.json.JSONObject;

public class SMController {



    //去掉引号后按字符排序
    public static String sortString(String str) {
        // Quotes are removed before sorting and trim runs after it, so sorted spaces come first
        // and are trimmed away: "\"b a\"" becomes "b a", then " ab", then "ab". A null argument
        // throws NullPointerException.
        char[] ch = str.replace("\"","").toCharArray();
        Arrays.sort(ch);
        return new String(ch).trim();
    }

    /**
     * Joins only the values, in ascending key order, without the keys: {b=2, a=1} gives "12". A
     * null or empty map gives "".
     */
    public static String sortString(Map<String, ?> map) {
        List<String> keyList = new ArrayList<>();
        String str = "";
        if (map == null || map.size() == 0) {
            return str;
        }
        for (String key : map.keySet()) {
            keyList.add(key);
        }
        Collections.sort(keyList);
        for (String key : keyList) {
            // String concatenation turns a null value into the text "null".
            str += map.get(key);
        }
        return str;
    }


    /**
     * Returns "" for a null or empty map and also when JSONObject.put throws, so callers cannot
     * tell an empty map from a failure.
     */
    public static String createJSONObject(Map<String, ?> map) {
        try {
            JSONObject jo = new JSONObject();
            if (map == null || map.size() == 0) return "";

            for (String key : map.keySet()) {
                jo.put(key, map.get(key));
            }
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * Strips "/"+contextPath from the URL, then scans includePatterns in order. An exact match
     * returns true without consulting the exclusions. The first matching wildcard pattern hands
     * the decision to the exclusion check. Any exception, such as a null pattern string, ends in
     * false.
     */
    public static boolean checkIncludePatternsVeryUrl(String contextPath, String includePatterns, String filterPatterns, String url) {
        try {
            String[] includePatternArray = includePatterns.split(",");
            if (url.startsWith("/"+contextPath)){
                // Removes only contextPath.length()+1 characters, so the remainder keeps its
                // slash: contextPath "app" turns "/app/api/x" into "/api/x".
                url = url.substring(contextPath.length()+1);
                System.out.println("url:"+url);
            }
            for (int i = 0; i < includePatternArray.length; i++) {
                String pattern = includePatternArray[i];


                if (pattern.endsWith("**")) {
                    if (url.startsWith(pattern.substring(0, pattern.length() - 3))) {
                        return checkIncludePatternsVeryUrl(filterPatterns, url);
                    }
                } else {
                    if (url.equals(pattern)) {
                        return true;
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Returns false as soon as the URL matches an exclusion, by exact equality or by the same
     * three-character-trimmed prefix rule, and true if none match. A null filterPatterns throws,
     * which the four-argument caller turns into false.
     */
    public static boolean checkIncludePatternsVeryUrl(String filterPatterns, String url) {
        String[] includePatternArray = filterPatterns.split(",");
        for (int i = 0; i < includePatternArray.length; i++) {
            String pattern = includePatternArray[i];

            if (pattern.endsWith("**")) {
                if (url.startsWith(pattern.substring(0, pattern.length() - 3))) {
                    return false;
                }
            } else {
                if (url.equals(pattern)) {
                    return false;
                }
            }

        }
        return true;
    }


    /**
     * 获取用户密钥
     *
     * @param userName
     * @return
     */
    public static SecurityKeyDTO getUserPrivate(Context context, String userName, String firmId) {
        // Looks up the object stored under the user name in the firm's preference file. The cast
        // throws ClassCastException if some other type was stored there.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userName)) return null;
        SecurityKeyDTO securityKeyDTO = (SecurityKeyDTO) SMController.readSMCipherKey(context, firmId, userName);
        if (securityKeyDTO != null) return securityKeyDTO;
        return null;

    }

    /**
     * 获取服务器公钥
     *
     * @param path
     * @return
     */
    public static SecurityKeyDTO getServerPublicKey(Context context, String path, String firmId) {
        if (TextUtils.isEmpty(path)) return null;
        // A path "/api/user" splits into "", "api", "user", so the key is "api". A path without a
        // leading slash, "api/user", would give "user".
        String[] match = path.split("/");
        // 使用路径的第二段作为键
        if (match == null || match.length < 2) return null;
        SecurityKeyDTO securityKeyDTO = (SecurityKeyDTO) SMController.readSMCipherKey(context, firmId, match[1]);
        if (securityKeyDTO != null) return securityKeyDTO;
        return null;
    }

    /**
     * 获取过滤地址
     *
     * @param securityKeyDTO
     * @return
     */
    public static String getFilterIncludePatterns(SecurityKeyDTO securityKeyDTO) {
        // Each of these accessors maps a null DTO to "" rather than null.
        if (securityKeyDTO == null) return "";
        return securityKeyDTO.getFilterIncludePatterns();
    }

    public static String getFilterExcludePatterns(SecurityKeyDTO securityKeyDTO) {
        if (securityKeyDTO == null) return "";
        return securityKeyDTO.getFilterExcludePatterns();

    }

    /**
     * 获取用户publickey
     *
     * @param securityKeyDTO
     * @return
     */
    public static String getUserPublicKey(SecurityKeyDTO securityKeyDTO) {
        if (securityKeyDTO == null) return "";
        return securityKeyDTO.getKeyPublic();


    }

    /**
     * 获取用户privateKey
     *
     * @param securityKeyDTO
     * @return
     */
    public static String getUserPrivateKey(SecurityKeyDTO securityKeyDTO) {
        if (securityKeyDTO == null) return "";
        return securityKeyDTO.getKeyPrivate();
    }

    /**
     * 获取对称加密秘钥
     *
     * @param privateK
     * @return
     */
    public static String getSymmetryEncrypt(String privateK) {

        // Derives an SM4 key from the given string and hex-encodes it, the key format
        // encryptSM4String and decryptSM4String expect.
        return HexUtil.getHexString(SM4Utils.createSM4Key(privateK));

    }


    /**
     * 数据转换
     *
     * @param symmetryE
     * @param body
     * @return
     */
    public static String decryptBySMString(String symmetryE, String body) {
        // Expects a JSON body whose "data" field is a hex SM4 ciphertext. It decrypts that field,
        // parses the plaintext as a JSON object and puts the object back in place of the string:
        // {"code":0,"data":"<hex>"} becomes {"code":0,"data":{...}}.
        if (body != null) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                //最后处理下参数，服务器处理完成情况

                String data = (String) jsonObject.get("data");
                // A failed decryption yields "", which then fails to parse as JSON, so the method
                // returns "".
                data = decryptSM4String(getSymmetryEncrypt(symmetryE), data);
                JSONObject data_jsonObject = new JSONObject(data);
                jsonObject.put("data", data_jsonObject);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 随机对称加密秘钥
     *
     * @return
     */
    public static String getRandomString() {
        return SM4Utils.randomString();
    }


    /**
     * Uses CBC mode with hex input and output and the same fixed IV as decryptSM4String. The two
     * must keep an identical key and IV for a round trip to work.
     */
    public static String encryptSM4String(String key, String data) {
        SM4Utils sm4utils = new SM4Utils();
        sm4utils.secretKey = key;
        sm4utils.hexString = true;
        sm4utils.iv = "31313131313131313131313131313131";
        String enStr = sm4utils.encryptData_CBC(data);
        return enStr;
    }


    public static String decryptSM4String(String key, String cipher) {
        SM4Utils sm4utils = new SM4Utils();
        sm4utils.secretKey = key;
        sm4utils.hexString = true;
        sm4utils.iv = "31313131313131313131313131313131";
        String decResult = sm4utils.decryptData_CBC(cipher);
        if (decResult != null) {
            // 去掉填充的空字符
            return decResult.replaceAll("[\0]", "");
        }
        return "";
    }

    /**
     * 加密sm2
     *
     * @param key
     * @param data
     * @return
     */
    public static String encryptSM2String(String key, String data) {
        String cipherText = null;
        try {
            // The public key must be hex. The plaintext bytes use the platform default charset,
            // which is UTF-8 on Android.
            cipherText = SM2EncDecUtils.encrypt(HexUtil.hexStringToBytes(key), data.getBytes());
            // Drops the first two hex characters of the SM2 output. A null ciphertext is returned
            // if encryption threw IOException.
            cipherText = cipherText.substring(2, cipherText.length());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cipherText;
    }

    /**
     * 解密sm2
     *
     * @param privateKey
     * @param cipherText
     * @return
     */
    public static String decryptSM2String(String privateKey, String cipherText) {
        byte[] plainText = new byte[0];

        String prikey = "04" + privateKey; // 04开头

        String result = "";
        try {
            plainText = SM2EncDecUtils.decrypt(HexUtil.hexStringToBytes(cipherText), HexUtil.hexStringToBytes(prikey));
        } catch (IOException e) {
            e.printStackTrace();
            // Unlike most wrappers here, an IOException yields null rather than "".
            return null;
        }
        result = new String(plainText);
        return result;
    }

    /**
     * 签名
     *
     * @return
     */
    public static String signSM2String(String firmUUID, String data, String privateKey) {
        String signResult = "";
        try {
            // The private key is hex-decoded. The signature is r followed by s, both upper-cased
            // hex. Any exception leaves the result as "".
            SM2SignVO sm2 = SM2SignVerUtils.Sign2SM2(HexUtil.hexToByte(privateKey),
                    data.getBytes());
            signResult = sm2.getSign_r().toUpperCase() + sm2.getSign_s().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signResult;
    }

    /**
     * 验签
     *
     * @return
     */
    public static boolean verifySM2Signature(String firmUUID, String publicKey, String signature, String data) {
        // Encoding to hex and back yields the same bytes as data.getBytes(). Exceptions from
        // decoding or verifying are not caught here and reach the caller.
        byte[] message = HexUtil.hexToByte(HexUtil.byteToHex(data.getBytes()));
        byte[] sign = HexUtil.hexToByte(signature);
        byte[] plain = HexUtil.hexStringToBytes(publicKey);
        boolean result = SM2SignVerUtils.VerifySignSM2(plain, message, sign).isVerify;
        return result;
    }


    /**
     * 签名sm9
     *
     * @return
     */
    public static String signSM9String(String data, String privateK) {
        // 初始化曲线
        SM9Curve curve = new SM9Curve();
        // The signing master public key below is a fixed constant. verifySM9Signature parses the
        // same constant, so only signatures made under it verify there.
        SM9 sm9 = new SM9(curve);
        // 签名主公钥

        MasterPublicKey signMpk = MasterPublicKey.fromByteArray(curve,
                HexUtil.decode("0129DBA116152D1F786CE843ED24A3B573414D2177386A92DD8F14D65696EA5E329F64080B3084F733E48AFF4B41B565011CE0711C5E392CFB0AB1B6791B94C40841E00A53DDA532DA1A7CE027B7A46F741006E85F5CDFF0730E75C05FB4E3216D69850938ABEA0112B57329F447E3A0CBAD3E2FDB1A77F335E89E1408D0EF1C25"));

        String signResult = "";
        try {
            // The user's signing key is parsed with type argument 1, while decryptSM9String parses
            // its key with 3.
            PrivateKey userKey = PrivateKey.fromByteArray(curve, HexUtil.hexToByte(privateK), (byte) 1);
            ResultSignature resultSignature = sm9.sign(signMpk, userKey, data.getBytes());
            // The signature object is serialized with toByteArray and hex-encoded.
            // ResultSignature.fromByteArray reverses this in verifySM9Signature.
            signResult = HexUtil.byteToHex(resultSignature.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signResult;
    }

    /**
     * 验签sm9
     *
     * @return
     */
    public static boolean verifySM9Signature(String identity, String signature, String data) {


        SM9Curve curve = new SM9Curve();
        SM9 sm9 = new SM9(curve);

        //验签公钥
        MasterPublicKey signMpk = MasterPublicKey.fromByteArray(curve, HexUtil.hexToByte("0129DBA116152D1F786CE843ED24A3B573414D21" +
                "77386A92DD8F14D65696EA5E329F64080B3084F733E48AFF4B41B565011CE0711C5E392CFB0AB1B6791B94C40" +
                "841E00A53DDA532DA1A7CE027B7A46F741006E85F5CDFF0730E75C05FB4E3216D69850938ABEA0112B573" +
                "29F447E3A0CBAD3E2FDB1A77F335E89E1408D0EF1C25"));

        boolean verifyResult = false;
        try {
            // A malformed hex string or signature throws inside the try, and the method reports
            // false.
            ResultSignature resultSignature = ResultSignature.fromByteArray(curve, HexUtil.hexToByte(signature));
            verifyResult = sm9.verify(signMpk, identity, data.getBytes(), resultSignature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verifyResult;
    }

    /**
     * 加密sm9
     *
     * @param identity
     * @param data
     * @return
     */
    public static String encryptSM9String(String identity, String data) {
        // 初始化加密主公钥
        SM9Curve curve = new SM9Curve();
        SM9 sm9 = new SM9(curve);
        // The encryption master public key is a different constant from the signing one used
        // above.
        MasterPublicKey encMpk = MasterPublicKey.fromByteArray(curve, HexUtil.hexToByte("00787ED7B8A51F3AB84E0A66003F32DA5C720B1" +
                "7ECA7137D39ABC66E3C80A892FF769DE61791E5ADC4B9FF85A31354900B202871279" +
                "A8C49DC3F220F644C57A7B1"));
        String enResult = "";
        try {
            // The boolean flag and the length 32 match those passed to sm9.decrypt in
            // decryptSM9String. Changing them on one side only breaks decryption.
            ResultCipherText resultCipherText = sm9.encrypt(encMpk, identity, data.getBytes(), true, 32);
            enResult = HexUtil.encodeToString(resultCipherText.toByteArray(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enResult;

    }

    /**
     * 解密 sm9
     *
     * @param cipherText
     * @param privateKey
     * @return
     */
    public static String decryptSM9String(String identity, String cipherText, String privateKey) {
        // 初始化曲线
        SM9Curve curve = new SM9Curve();
        SM9 sm9 = new SM9(curve);

        String deResult = "";
        try {
            // 用户解密私钥
            PrivateKey encUk = PrivateKey.fromByteArray(curve, HexUtil.hexToByte(privateKey), (byte) 3);
            ResultCipherText resultCipher = ResultCipherText.fromByteArray(curve, HexUtil.hexToByte(cipherText));
            byte[] message = sm9.decrypt(resultCipher, encUk, identity, true, 32);

            // Decodes with the default charset, mirroring the getBytes call in encryptSM9String.
            deResult = new String(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deResult;
    }


    /**
     * SM3 always yields 32 bytes, so the result is 64 upper-case hex characters for any input,
     * including "".
     */
    public static String sm3Hash(String src) {
        byte[] md = new byte[32];
        byte[] msg1 = src.getBytes();
        SM3Digest sm3 = new SM3Digest();
        sm3.update(msg1, 0, msg1.length);
        sm3.doFinal(md, 0);
        String s = new String(Hex.encode(md));
        return s.toUpperCase();
    }

    /**
     * Replaces the whole preference file with the given DTOs but keeps one entry. It reads the
     * entry stored under a key equal to the file name, clears the file, and writes that entry back
     * before adding the DTOs. Reading first matters, because after the clear the entry would be
     * gone.
     */
    public static void exportAllSM2CipherKey(Context context, String globle, List<SecurityKeyDTO> obj) {
        try {
            SharedPreferences sp = context.getSharedPreferences(globle, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            Object oldKey = readSMCipherKey(context,globle,globle);
            editor.clear().commit();
            // If no such entry existed, a serialized null is stored, which readSMCipherKey later
            // returns as null.
            exportSMCipherKey(context,globle,globle,oldKey);
            if (obj!=null)
                for (SecurityKeyDTO securityKeyDTO : obj) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ObjectOutputStream oos = new ObjectOutputStream(bos);
                    oos.writeObject(securityKeyDTO);
                    String Str = HexUtil.byteToHex(bos.toByteArray());
                    // Each DTO is keyed by its identification. Duplicates overwrite earlier ones,
                    // and a null list leaves only the restored entry.
                    editor.putString(securityKeyDTO.getKeyIdentification(), Str);
                    editor.commit();
                }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }


    //保存SM 密钥
    public static void exportSMCipherKey(Context context, String globle, String key, Object obj) {
        // The object is Java-serialized and hex-encoded. A non-serializable object makes
        // writeObject throw, so nothing is stored and only a log line remains.
        try {
            SharedPreferences sp = context.getSharedPreferences(globle, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            String Str = HexUtil.byteToHex(bos.toByteArray());
            editor.putString(key, Str);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    //读取SM 密钥
    public static Object readSMCipherKey(Context context, String globle, String key) {
        // Reverses exportSMCipherKey by hex-decoding the stored string and deserializing it. A
        // missing key, an empty value, corrupt bytes or an unknown class all give null.
        try {
            SharedPreferences sp = context.getSharedPreferences(globle, Context.MODE_PRIVATE);
            if (sp.contains(key)) {
                String securitykey = sp.getString(key, "");
                if (TextUtils.isEmpty(securitykey)) return null;
                byte[] base64Bytes = HexUtil.hexToByte(securitykey);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = null;
                ois = new ObjectInputStream(bais);
                return ois.readObject();
            }

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


}
