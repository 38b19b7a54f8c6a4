/*
 * Exercises BaseService as built by ServiceHelper against Backend, from a
 * BeforeLoginMainScreenActivity opened before each test. The callback adds each result to
 * successes or errors. start fires a call without waiting, and call waits until exactly one
 * callback has arrived, so each test reads its outcome from those lists and from the alert the
 * service shows.
 */
package com.draroria.draroria.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draroria.draroria.Backend;
import com.draroria.draroria.JobTest;
import com.draroria.draroria.R;
import com.draroria.draroria.Screen;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.AppUserInfo;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseServiceTest extends JobTest {
    private BeforeLoginMainScreenActivity activity;
    private final List<Object> successes = new ArrayList<Object>();
    private final List<Object> errors = new ArrayList<Object>();

    @Before
    public void openScreen() {
        activity = Robolectric.setupActivity(BeforeLoginMainScreenActivity.class);
    }

    private void call(ServiceConfig.ServiceConfigType type, String data) throws Exception {
        start(type, data);
        // The wait checks for exactly one result, so a second callback arriving before the check
        // would make it time out.
        Screen.waitFor(() -> successes.size() + errors.size() == 1);
    }

    private void start(ServiceConfig.ServiceConfigType type, String data) throws Exception {
        BaseService service = ServiceHelper.getServiceByType(type, new BaseService.IBaseService() {
            @Override
            public void success(Object result) {
                successes.add(result);
            }

            @Override
            public void error(Object result) {
                errors.add(result);
            }
        });
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // Passing the fixture through JSONObject turns the single-quoted text into standard JSON
        // before it is sent as the data field.
        pairs.add(new BasicNameValuePair("data", new JSONObject(data).toString()));
        // Method and parameters are set on the service before connect is called.
        service.methodType = ServiceConfig.ServiceMethod.POST_METHOD;
        service.nameValuePairs = pairs;
        service.connect(activity);
    }

    @Test
    public void successHandsOnTheData() throws Exception {
        Backend.register("P", "ann@mail.example", "Ann");
        call(ServiceConfig.ServiceConfigType.FORGOTPASSWORD, "{'email':'ann@mail.example'}");
        assertEquals("success", ((ServiceConfig.ResponseData) successes.get(0)).data);
        assertNull(Screen.alert(activity));
    }

    @Test
    public void failureShowsTheServersMessageAndHandsOnItsCode() throws Exception {
        call(ServiceConfig.ServiceConfigType.FORGOTPASSWORD, "{'email':'nobody@mail.example'}");
        ServiceConfig.ResponseData error = (ServiceConfig.ResponseData) errors.get(0);
        // When the server refuses a request, the error result carries a nonzero code and the
        // server's message, and the alert shows that message too.
        assertTrue(error.codeOfError != 0);
        assertTrue(Screen.alert(activity).contains(error.data));
    }

    @Test
    public void transportErrorShowsAnErrorAndHandsOnNoData() throws Exception {
        // With the backend stopped, the connection fails: the error carries no data and the alert
        // shows an error text.
        Backend.stop();
        call(ServiceConfig.ServiceConfigType.FORGOTPASSWORD, "{'email':'ann@mail.example'}");
        assertNull(((ServiceConfig.ResponseData) errors.get(0)).data);
        assertTrue(Screen.alert(activity).contains("Error"));
    }

    @Test
    public void aReplyThatIsNotJsonIsAnError() throws Exception {
        // The gateway is pointed at the html path under BASE_URL, where the test expects a reply
        // that cannot be parsed as JSON.
        ServiceConfig.SERVICE_GATEWAY = ServiceConfig.BASE_URL + "html/";
        call(ServiceConfig.ServiceConfigType.FORGOTPASSWORD, "{'email':'ann@mail.example'}");
        assertNull(((ServiceConfig.ResponseData) errors.get(0)).data);
        assertTrue(Screen.alert(activity).contains("Error"));
    }

    @Test
    public void callsAtTheSameTimeEachGetTheirOwnResult() throws Exception {
        Backend.register("P", "ann@mail.example", "Ann");
        start(ServiceConfig.ServiceConfigType.FORGOTPASSWORD, "{'email':'ann@mail.example'}");
        // The second call goes to port 1 on localhost, where the connection fails. The gateway is
        // put back right after start, so one success and one error show that each call keeps the
        // address and result it started with.
        String gateway = ServiceConfig.SERVICE_GATEWAY;
        ServiceConfig.SERVICE_GATEWAY = "http://127.0.0.1:1/api/";
        start(ServiceConfig.ServiceConfigType.FORGOTPASSWORD, "{'email':'ann@mail.example'}");
        ServiceConfig.SERVICE_GATEWAY = gateway;
        Thread.sleep(2000);
        Screen.waitFor(() -> successes.size() + errors.size() == 2);
        assertEquals(1, successes.size());
        assertEquals(1, errors.size());
    }

    @Test
    public void aRefusedAccessKeyLogsTheUserOut() throws Exception {
        Backend.register("P", "ann@mail.example", "Ann");
        // A user with a password is saved to preferences first, so that clearing them on logout
        // can be seen.
        AppData.getInstance().appUserInfo = new AppUserInfo();
        AppData.getInstance().appUserInfo.email = "ann@mail.example";
        AppData.getInstance().appUserInfo.password = "secret";
        DraroriaHelper.saveUserInfoToPreferences(activity, true);
        call(ServiceConfig.ServiceConfigType.ACCOUNT_INFO, "{'access_key':'stale'}");
        // Tapping OK on the refusal alert logs the user out: the AppData user is cleared, the
        // stored email becomes empty and the login screen is started.
        Screen.tapAlert(activity, R.id.btnOk);
        assertNull(AppData.getInstance().appUserInfo);
        assertEquals("", DraroriaHelper.getUserInfoFromPreferences(activity).email);
        assertEquals(BeforeLoginMainScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
