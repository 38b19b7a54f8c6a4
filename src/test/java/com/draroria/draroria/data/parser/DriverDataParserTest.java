/*
 * Checks DriverDataParser on the driver's hails, queue, history and account replies, each read
 * into a DriverHailsInfo or RegisterDriverInfo. HAIL is one complete hail entry reused across the
 * replies.
 */
package com.draroria.draroria.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draroria.draroria.data.model.DriverHailsInfo;
import com.draroria.draroria.data.model.RegisterDriverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverDataParserTest {
    private static final String HAIL = "{'hailID':'9','userID':'3','firstName':'Ann','lastName':'Lee','phone':'555',"
            + "'count':'2','note':'n','when':'2026-12-17 10:00:00 +0000','latitude':'41.8','longitude':'-87.6',"
            + "'status':'Accepted','statusID':'D'}";

    @Test
    public void hailsReplyReadsCreditsHailsAndMessages() {
        DriverHailsInfo info = DriverDataParser.getDriverHailInfo("{'credits_available':'3','hails':[" + HAIL + "],"
                + "'system_messages':[{'messageID':'1','fromUserID':'3','fromFirstName':'Ann','fromLastName':'Lee',"
                + "'message_type':'M','occurred':'o','status':'N','hailID':'9'}]}");
        assertEquals("3", info.creditsAvailable);
        assertEquals("555", info.listHailsInfo.get(0).phone);
        assertEquals("Ann", info.listSystemMessageInfo.get(0).fromFirstName);

        // A hail with only its id cannot be read, and the hail list comes back empty rather than
        // null. An empty system_messages array instead leaves that list null.
        DriverHailsInfo broken = DriverDataParser.getDriverHailInfo("{'credits_available':'3','hails':[{'hailID':'9'}],"
                + "'system_messages':[]}");
        assertTrue(broken.listHailsInfo.isEmpty());
        assertNull(broken.listSystemMessageInfo);
    }

    @Test
    public void queueAndHistoryRepliesReadTheirLists() {
        DriverHailsInfo queue = DriverDataParser.getDriverQueueInfo("{'credits_available':'1','queue':[" + HAIL + "]}");
        assertEquals("D", queue.listHailsInfo.get(0).statusID);
        assertEquals("9", DriverDataParser.getDriverHistoryInfo("[" + HAIL + "]").listHailsInfo.get(0).hailID);
        // Text that is not JSON still gives an object, with an empty hail list.
        assertTrue(DriverDataParser.getDriverHistoryInfo("not json").listHailsInfo.isEmpty());
    }

    @Test
    public void accountInfoReadsServiceAreasAfterEveryField() {
        // Logging in first puts the email in AppData, and getDriverInfoParser copies it into the
        // driver, as the email check below shows.
        DataParser.appUserInfoParser("{'access_key':'k','userID':'7','userTypeID':'D'}", "d@b.example", "pw");
        StringBuilder json = new StringBuilder("{");
        // Each listed field gets its own name as its value. carCapacity and serviceArea come after
        // all of them, which shows that service areas are read once every other field is in.
        for (String key : new String[] {"firstName", "phone", "cabLicenseID", "address1", "userTypeID", "address2",
                "carMaker", "socialToken", "area", "phoneActivated", "notify", "stateID", "longitude", "providerID",
                "referralID", "zip", "lastName", "gcmId", "socialType", "country", "userID", "carModel",
                "googleAddress", "deviceToken", "visibleProviderID", "socialId", "latitude", "positionUpdated"}) {
            json.append("'").append(key).append("':'").append(key).append("',");
        }
        RegisterDriverInfo driver = DriverDataParser.getDriverInfoParser(json
                + "'carCapacity':'4','serviceArea':[{'city':'Austin','stateID':'TX'}]}");
        assertEquals("4", driver.carCapacity);
        assertEquals("Austin", driver.listServiceArea.get(0).city);
        assertEquals("d@b.example", driver.email);
        // Concatenating the StringBuilder calls its toString, so the same field prefix is reused.
        // An empty serviceArea array gives a null list.
        assertNull(DriverDataParser.getDriverInfoParser(json + "'serviceArea':[]}").listServiceArea);
    }
}
