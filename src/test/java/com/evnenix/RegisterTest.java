/*
 * Exercises email sign-up at RegisterActivity against TestBackend, which issues an OTP per phone
 * number. signUp fills the form, taps sign-up and waits for the OTP dialog. The tests then type
 * the issued code, a wrong one, or deliver it through an SMS_RECEIVED broadcast built by
 * deliverPdu. A correct code should store the registration and login flags and open HomeActivity.
 * Failing checks or a wrong code should keep things as they are.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.android.internal.telephony.GsmAlphabet;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.views.HomeActivity;
import com.evnenix.views.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/** Email sign-up at RegisterActivity, verified by the OTP that the server texts. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A ten-digit number starting with 9, using the first nine digits of nanoTime. Each test
     * instance therefore has its own phone, and through it its own email, so it does not clash
     * with earlier registrations held by the backend.
     */
    private final String mPhone = "9" + String.valueOf(System.nanoTime()).substring(0, 9);
    private RegisterActivity mActivity;

    @Before
    public void setUp() {
        TestBackend.get();
        AppEventsController.appController = null;
        // A fresh screen is created after the controller reset, so it works with the new
        // controller.
        mActivity = Robolectric.setupActivity(RegisterActivity.class);
    }

    private void submit(String phone) {
        ((EditText) mActivity.findViewById(R.id.name)).setText("Asha Rao");
        ((EditText) mActivity.findViewById(R.id.phonenumber)).setText(phone);
        ((EditText) mActivity.findViewById(R.id.email)).setText("asha" + mPhone + "@example.com");
        ((EditText) mActivity.findViewById(R.id.password)).setText("secret2");
        mActivity.findViewById(R.id.signup_btn).performClick();
    }

    /** Signs up and waits for the OTP dialog. */
    private Dialog signUp() {
        submit(mPhone);
        // The latest dialog must be showing and contain the OTP box. This separates the OTP dialog
        // from a progress dialog shown while the request runs.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.otp_edittext) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void verify(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.otp_edittext)).setText(otp);
        dialog.findViewById(R.id.action_verify).performClick();
    }

    @Test
    public void theTextedOtpRegistersAndLogsIn() {
        Dialog dialog = signUp();
        // getOtp returns the code the backend issued for this phone.
        verify(dialog, TestBackend.get().getOtp(mPhone));

        TestBackend.await(mActivity::isFinishing);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mActivity.getSharedPreferences("RegPrefName", 0).getBoolean("registrationstatus", false));
        assertTrue(mActivity.getSharedPreferences("LoginPrefName", 0).getBoolean("LoginStatus", false));
        // The password must not appear in any logged message.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("secret2"));
        }
    }

    @Test
    public void aWrongOtpKeepsTheDialogAndResendTextsANewOne() {
        Dialog dialog = signUp();
        String first = TestBackend.get().getOtp(mPhone);
        // Chooses a code that cannot equal the issued one.
        verify(dialog, first.equals("999999") ? "888888" : "999999");
        TestBackend.await(() -> "Please enter a valid OTP code.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.action_resend).performClick();
        TestBackend.await(() -> "You will receive new OTP shortly".equals(ShadowToast.getTextOfLatestToast()));
        // Resend must make the backend issue a different code.
        assertNotEquals(first, TestBackend.get().getOtp(mPhone));
    }

    @Test
    public void anOtpSmsFillsTheOtpBox() throws Exception {
        Dialog dialog = signUp();
        // The SMS body ends with the issued code, which the receiver should copy into the OTP box.
        String text = "Dear customer, your Evnenix OTP is : " + TestBackend.get().getOtp(mPhone);
        // SMS_RECEIVED carries its raw PDUs under "pdus"; one PDU holds the whole text.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("SRVPLS", text)});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        TestBackend.await(() -> true);

        assertEquals(TestBackend.get().getOtp(mPhone),
                ((EditText) dialog.findViewById(R.id.otp_edittext)).getText().toString());
    }

    @Test
    public void aMalformedPhoneNumberSendsNothing() {
        // The space makes the number fail its check, so no request should go out.
        submit("98765 43210");

        assertNull(AppEventsController.getInstance().getModelFacade().getConnModel().getCurrentTask());
        assertNotNull(((EditText) mActivity.findViewById(R.id.phonenumber)).getError());
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, with a 7-bit text. */
    private static byte[] deliverPdu(String sender, String text) throws Exception {
        // The packed array's first byte is skipped when the address is written. With "SRVPLS", six
        // 7-bit characters pack into six bytes, so address.length is 7 and the length byte is (7 -
        // 1) * 2 = 12.
        byte[] address = GsmAlphabet.stringToGsm7BitPacked(sender);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0x00, 0x04, (byte) ((address.length - 1) * 2), (byte) 0xD0});
        pdu.write(address, 1, address.length - 1);
        pdu.write(new byte[] {0x00, 0x00, 0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00});
        // The text is packed the same way, and here the whole array, first byte included, is
        // written.
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(text));
        return pdu.toByteArray();
    }
}
