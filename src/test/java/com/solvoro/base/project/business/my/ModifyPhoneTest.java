package com.solvoro.base.project.business.my;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.my.MyPages.click;
import static com.solvoro.base.project.business.my.MyPages.clickInDialog;
import static com.solvoro.base.project.business.my.MyPages.nextStarted;
import static com.solvoro.base.project.business.my.MyPages.runUntil;
import static com.solvoro.base.project.business.my.MyPages.session;
import static com.solvoro.base.project.business.my.MyPages.user;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.my.activity.ModifyPhoneStepOneActivity;
import com.solvoro.base.project.business.my.activity.ModifyPhoneStepThreeActivity;
import com.solvoro.base.project.business.my.activity.ModifyPhoneStepTwoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Change phone number: step one, the new number, the SMS code. */
@RunWith(AppRunner.class)
public class ModifyPhoneTest {
    /**
     * A number other than the seeded one, so a successful change can be told apart from the start
     * state.
     */
    private static final String NEW_PHONE = "13900000009";
    private String oldPhone;

    @Before
    public void setUp() {
        oldPhone = user("phone");
        MyPages.login();
    }

    @After
    public void tearDown() {
        MyPages.restore("phone", oldPhone);
    }

    /**
     * Walks steps one and two and asks for a code; the code itself is read from SERVER by the
     * caller.
     */
    private ModifyPhoneStepThreeActivity stepThree() throws Exception {
        ModifyPhoneStepOneActivity one = Robolectric.buildActivity(ModifyPhoneStepOneActivity.class).setup().get();
        click(one, R.id.bgModify);
        assertEquals(ModifyPhoneStepTwoActivity.class.getName(), nextStarted().getComponent().getClassName());

        ModifyPhoneStepTwoActivity two = Robolectric.buildActivity(ModifyPhoneStepTwoActivity.class).setup().get();
        ((EditText) two.findViewById(R.id.etPhone)).setText(NEW_PHONE);
        click(two, R.id.bgNext);
        // Tapping next opens a confirm dialog, and only confirming it starts step three with the
        // new number in the newPhone extra.
        clickInDialog(R.id.tvAlertConfirm);
        Intent toThree = nextStarted();
        assertEquals(NEW_PHONE, toThree.getStringExtra("newPhone"));

        // Built from the recorded intent, so step three sees the newPhone extra.
        ModifyPhoneStepThreeActivity three = Robolectric.buildActivity(ModifyPhoneStepThreeActivity.class, toThree).setup().get();
        click(three, R.id.tvGetCode);
        // The code request is asynchronous; a non-null code on the server shows that it was
        // handled.
        runUntil(() -> SERVER.phoneChangeCode(NEW_PHONE) != null);
        return three;
    }

    @Test
    public void theCodeSentToTheNewPhoneChangesIt() throws Exception {
        ModifyPhoneStepThreeActivity three = stepThree();
        ((EditText) three.findViewById(R.id.etCode)).setText(SERVER.phoneChangeCode(NEW_PHONE));
        click(three, R.id.bgSubmit);

        runUntil(() -> NEW_PHONE.equals(session().getString("phone")));
        // A successful change updates both phone and applyUserPhone in the session.
        assertEquals(NEW_PHONE, session().getString("applyUserPhone"));
        assertEquals(NEW_PHONE, user("phone"));
    }

    @Test
    public void aWrongCodeKeepsTheOldPhone() throws Exception {
        ModifyPhoneStepThreeActivity three = stepThree();
        // Picks a code that surely differs from the issued one: if the server issued 000000 the
        // test sends 111111, otherwise it sends 000000.
        String wrong = "000000".equals(SERVER.phoneChangeCode(NEW_PHONE)) ? "111111" : "000000";
        ((EditText) three.findViewById(R.id.etCode)).setText(wrong);
        SERVER.clearRequests();
        click(three, R.id.bgSubmit);

        // The error toast marks the rejected submit; after it, the phone in both places must be
        // unchanged.
        runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(oldPhone, session().getString("phone"));
        assertEquals(oldPhone, user("phone"));
    }
}
