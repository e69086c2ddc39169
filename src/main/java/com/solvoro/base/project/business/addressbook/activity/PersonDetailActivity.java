/*
 * Shows one person's details. The start method passes an id, and loadData sends it to the view
 * model. The staffDetail observer parses the returned string with AppHelper.parseRandomCodeToMap,
 * takes its extraInfo entry and hands it to bindPersonInfo. That method reads extraInfo twice: as
 * a map whose keys decide which sections are visible, and through Gson as a UserInfo whose fields
 * fill the texts, avatar and icons. The call button dials whatever text the phone label shows.
 */
package com.solvoro.base.project.business.addressbook.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.Glide;
import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.business.addressbook.model.PersonDetailBean;
import com.solvoro.base.project.library.base.BaseBindingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppHelper;
import unnamed.PersonDetailBinding;
import unnamed.PlaceholderHelper;
import unnamed.TextWatermark;

public class PersonDetailActivity extends BaseBindingActivity<AddressBookViewModel, PersonDetailBinding> {
    private String chatId;

    /**
     * The id is read back in initIntent and passed to loadStaffDetail.
     */
    public static void start(Context context, String chatId) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("chatId", chatId);
        context.startActivity(intent);
    }

    private void showPlaceholder() {
        PlaceholderHelper helper =
                new PlaceholderHelper();
        helper.show(this, "");
    }

    /**
     * An empty extraInfo changes nothing, so the info layout keeps the visibility set in the
     * layout.
     */
    private void bindPersonInfo(String extraInfo) {
        LogUtils.i("easyhttp---json--", extraInfo);
        if (!StringUtils.isEmpty(extraInfo)) {
            binding.infoLayout.setVisibility(View.VISIBLE);
            Map<String, String> map = AppHelper.parseRandomCodeToMap(extraInfo);
            try {
                // Sections follow key presence, not value, so a key with an empty value still
                // shows its row, filled through dashIfEmpty.
                List<String> strings = new ArrayList<>(map.keySet());
                PersonDetailBean.UserInfo bean = GsonUtils.fromJson(extraInfo,
                        PersonDetailBean.UserInfo.class);

                // The contact block appears when any of its five keys is present, and each row
                // inside it follows its own key.
                if (strings.contains("phone") || strings.contains("staffEmail") || strings.contains("jobNo") || strings.contains("dutyName") || strings.contains("leaderName")
                ) {
                    binding.contactLayout.setVisibility(View.VISIBLE);
                    binding.phoneLayout.setVisibility(strings.contains("phone") ? View.VISIBLE : View.GONE);
                    binding.emailLayout.setVisibility(strings.contains("staffEmail") ? View.VISIBLE : View.GONE);
                    binding.jobNoLayout.setVisibility(strings.contains("jobNo") ? View.VISIBLE : View.GONE);
                    binding.dutyLayout.setVisibility(strings.contains("dutyName") ? View.VISIBLE : View.GONE);
                    binding.leaderLayout.setVisibility(strings.contains("leaderName") ? View.VISIBLE : View.GONE);
                } else {
                    binding.contactLayout.setVisibility(View.GONE);
                }
                binding.deptLayout.setVisibility(strings.contains("deptName") ? View.VISIBLE : View.GONE);
                binding.deptPathText.setVisibility(strings.contains("deptPath") ? View.VISIBLE : View.GONE);
                binding.orgLayout.setVisibility(strings.contains("orgName") ? View.VISIBLE : View.GONE);

                binding.nameText.setText(AppHelper.dashIfEmpty(bean.realName));
                // If the avatar fails to load, Glide shows the default picture instead.
                Glide.with(PersonDetailActivity.this)
                        .load(AppHelper.dashIfEmpty(bean.avatarImage)).error(R.mipmap.organ_address_book_pic_new).into(binding.avatarImage);
                // Only the exact value FEMALE picks the women icon; any other value, null
                // included, picks the men icon.
                binding.sexIcon.setBackgroundResource("FEMALE".equals(bean.sex) ? R.mipmap.organaffairs_icon_women : R.mipmap.organaffairs_icon_men);
                if (StringUtils.isEmpty(bean.dutiesLevel)) {
                    binding.dutiesLevelText.setVisibility(View.GONE);
                } else {
                    binding.dutiesLevelText.setVisibility(View.VISIBLE);
                    binding.dutiesLevelText.setText(bean.dutiesLevel);
                }
                // The call button is hidden when the phone is empty, so the dial handler never
                // runs while phoneText was filled from an empty phone.
                binding.phoneButton.setVisibility(StringUtils.isEmpty(bean.phone) ? View.GONE : View.VISIBLE);
                binding.phoneText.setText(AppHelper.dashIfEmpty(bean.phone));
                binding.emailText.setText(AppHelper.dashIfEmpty(bean.staffEmail));
                binding.jobNoText.setText(AppHelper.dashIfEmpty(bean.jobNo));
                binding.dutyNameText.setText(AppHelper.dashIfEmpty(bean.dutyName));
                binding.leaderNameText.setText(AppHelper.dashIfEmpty(bean.leaderName));
                binding.deptNameText.setText(AppHelper.dashIfEmpty(bean.deptName));
                binding.deptPathText.setText(AppHelper.dashIfEmpty(bean.deptPath));
                binding.orgNameText.setText(AppHelper.dashIfEmpty(bean.orgName));


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            chatId = intent.getStringExtra("chatId");
            // Without an id a toast is shown and nothing is loaded, so the screen stays unfilled.
            if (StringUtils.isEmpty(chatId)) {
                ToastUtils.showShort("人员信息为空");
                return;
            }
            viewModel.loadStaffDetail(chatId);

        }
    }

    @Override
    protected void loadData() {
        initIntent();
    }

    @Override
    protected void setListeners() {
        viewModel.staffDetail.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                LogUtils.i("easyhttp---res--", s);
                // The response string is parsed to a map, and only its extraInfo entry is used.
                Map<String, String> res = AppHelper.parseRandomCodeToMap(s);
                String extraInfo = res.get("extraInfo");
                bindPersonInfo(extraInfo);

            }
        });
    }

    @Override
    protected void preInit() {
        super.preInit();
        navigationBarColor = R.color.ui_F5F6FA;
    }

    @Override
    protected PersonDetailBinding createBinding() {
        return PersonDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        TextWatermark.getInstance().setColoredUserBackground(binding.watermarkLayout, this,0);
        binding.watermarkLayout.bringToFront();
        binding.phoneButton.setOnClickListener(v -> {
            PhoneUtils.dial(binding.phoneText.getText().toString());
        });
        binding.closeButton.setOnClickListener(v -> finish());

    }


}
