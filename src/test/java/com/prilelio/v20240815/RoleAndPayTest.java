/*
 * Sends role and order JSON through the page's upload and pay calls. It checks what reaches the
 * SDK's User, the page's UploadCallBack and the log. upload() writes the creation time as a JSON
 * number and idles the looper so posted work finishes.
 */
package com.prilelio.v20240815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prilelio.v20240815.enums.JSCallBackFun;
import com.prilelio.v20240815.sdk.QUICKSDK;
import com.quicksdk.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class RoleAndPayTest extends AppTest {
    private static final String UPLOAD = JSCallBackFun.UploadCallBack.getMethodName();

    private void upload(String id, long createTime) {
        page.upload("{\"gameRoleID\":\"" + id + "\",\"roleCreateTime\":" + createTime + "}");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void uploadReportsNewAndOldRoles() {
        start();
        long now = System.currentTimeMillis() / 1000;
        upload("r1", now);
        assertEquals("r1", User.getInstance().getGameRoleInfo().getGameRoleID());
        assertTrue(User.getInstance().isCreateRole());
        // The callback argument is the JSON string "true", so lastCall returns a String.
        assertEquals("true", lastCall(UPLOAD));

        // An old role whose creation time comes in milliseconds is not new.
        upload("r2", (now - 100) * 1000);
        // Worked example: (now - 100) * 1000 exceeds 9999999999 and is divided by 1000 back to now
        // - 100 seconds. The test expects a role that old not to count as created.
        assertEquals("r2", User.getInstance().getGameRoleInfo().getGameRoleID());
        assertFalse(User.getInstance().isCreateRole());
    }

    @Test
    public void uploadOfSomethingElseSendsNoCallback() {
        start();
        String before = shadowOf(activity.webView).getLastLoadedUrl();
        page.upload("not json");
        ShadowLooper.idleMainLooper();
        // assertSame compares the URL object itself, so any new load, even of identical text,
        // fails it.
        assertSame(before, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void payIsAnsweredUnpaid() {
        start();
        upload("r1", System.currentTimeMillis() / 1000);
        page.pay("{\"cpOrderID\":\"order-7\",\"amount\":6}");
        ShadowLooper.idleMainLooper();
        // The failure is read from the log under QUICKSDK.Tag.
        assertTrue(ShadowLog.getLogsForTag(QUICKSDK.Tag).stream().anyMatch(log -> log.msg.equals("支付失败")));
    }
}
