/*
 * Covers three screens. A survey opened through BaseAction starts SurveyActivity, whose web view
 * loads the URL and whose JS bridge sets the survey result state. A popup and two auth dialog
 * activities show their content and finish on a button click. A notice shown through NoticeManager
 * displays its title, tip and confirm text, and closes on confirm.
 */
package com.talrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.callback.CallbackManager;
import app.callback.launch.model.ModuleInfo;
import app.callback.launch.model.NoticeManager;
import app.core.callback.BaseAction;
import app.launch.SdkManager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.draneza.DraneZaDialogActivity;
import com.lorvavik.AuthDialogActivity;
import com.milelia.PopupActivity;
import com.yh.gwdmm.vivo.GameActivity;
import com.yh.gwdmm.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void surveyOpenedByTheGameLoadsItsPageAndPassesTheAnswerBack() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().applicationOnCreate(app); // this test's application
        // openSurveyH5 takes no context; the started activity is recorded on the application set
        // up above.
        BaseAction.openSurveyH5("http://127.0.0.1/survey");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the recorded intent, so it sees the same extras, including
        // the URL.
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, started).setup().get();
        WebView page = survey.findViewById(R.id.game_webview_survey);
        assertEquals("http://127.0.0.1/survey", shadowOf(page).getLastLoadedUrl());
        // JsBridge is an inner class, so it is created through the activity. This value is
        // expected to set the result state to 1, while "other" below leaves the response state at
        // 0.
        survey.new JsBridge().showDescription(Base64DecryptUtils.decrypt(new byte[]{}, 153));
        assertEquals(1, BaseAction.getSurveyResState());
        survey.new JsBridge().showDescription("other");
        assertEquals(0, CallbackManager.getInstance().getResponseState());
    }

    @Test
    public void popupAndAuthDialogsShowAndClose() {
        // The message is stored under the extra key the popup reads its text from.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra(HexDecryptUtils.decrypt(new byte[0], 0xa2), "Server maintenance tonight");
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, message).setup().get();
        assertEquals("Server maintenance tonight", ((TextView) popup.findViewById(R.id.not)).getText().toString());
        // Clicking the close view must finish the popup.
        popup.findViewById(R.id.r14).performClick();
        assertTrue(popup.isFinishing());

        AuthDialogActivity auth = Robolectric.buildActivity(AuthDialogActivity.class).setup().get();
        auth.findViewById(R.id.k17).performClick();
        assertTrue(auth.isFinishing());
        DraneZaDialogActivity drane = Robolectric.buildActivity(DraneZaDialogActivity.class).setup().get();
        drane.findViewById(R.id.vivo_auth_confirm).performClick();
        assertTrue(drane.isFinishing());
    }

    @Test
    public void noticeShowsTitleTipAndConfirm() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkManager.getInstance().activityOnResume(game);
        ModuleInfo item = new ModuleInfo();
        item.setTitle("Notice");
        item.setName("New season starts today.");
        item.setCount(2);
        NoticeManager.getInstance().showNotice(item, "");
        // Idling the main looper runs any work showNotice posted, so getLatestDialog sees the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Notice", ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString());
        assertEquals("New season starts today.", ((TextView) dialog.findViewById(R.id.login_notice_tip)).getText().toString());
        // The confirm label comes from the fg1 string resource.
        assertEquals(game.getString(R.string.fg1), ((TextView) dialog.findViewById(R.id.login_notice_confirm)).getText().toString());
        dialog.findViewById(R.id.login_notice_confirm).performClick();
        assertTrue(!dialog.isShowing());
    }
}
