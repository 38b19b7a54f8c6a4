/*
 * Checks DataParser on login, driver list and hail history replies written as single-quoted JSON,
 * with results read from AppData or the returned models. DRIVER takes two format arguments, the
 * serviceArea and hails arrays. The hail helper builds one history entry and leaves out its
 * driverProfile key when profile is null.
 */
package com.draroria.draroria.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.DriverFavoriteInfo;
import com.draroria.draroria.data.model.HailInScheduleInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataParserTest {
    private static final String DRIVER = "{'userID':'7','firstName':'Dan','lastName':'Cole','phone':'555',"
            + "'latitude':'41.8','longitude':'-87.6','carCapacity':'4','distance':'1.20','in_favorites':'1',"
            + "'carMaker':'Ford','carModel':'Focus','notify':'1','serviceArea':%s,'hails':%s}";
    private static final String PROFILE = "{'userID':'7','firstName':'Dan','lastName':'Cole','phone':'555',"
            + "'carMaker':'Ford','carModel':'Focus','carCapacity':'4','referralID':'','cabLicenseID':'L1',"
            + "'latitude':'41.8','longitude':'-87.6','positionUpdated':'','notify':'1','in_favorites':'0',"
            + "'serviceAreas':[{'city':'Chicago','stateID':'IL'}]}";

    private static String hail(String id, String status, String driverId, String profile) {
        return "{'hailID':'" + id + "','userID':'3','firstName':'Ann','lastName':'Lee','count':'2','note':'',"
                + "'when':'2026-12-17 10:00:00 +0000','latitude':'41.8','longitude':'-87.6','status':'x',"
                + "'statusID':'" + status + "','driverID':'" + driverId + "'"
                + (profile == null ? "" : ",'driverProfile':" + profile) + "}";
    }

    @Test
    public void loginTypeDecidesPassengerOrDriver() {
        // The parsed user lands in the AppData singleton. userTypeID P gives passenger and D gives
        // driver, while email and password come from the arguments, not from the JSON.
        DataParser.appUserInfoParser("{'access_key':'k','userID':'3','userTypeID':'P'}", "a@b.example", "pw");
        assertEquals(AppData.AppType.passenger, AppData.getInstance().appType);
        assertEquals("pw", AppData.getInstance().appUserInfo.password);
        DataParser.appUserInfoParser("{'access_key':'k','userID':'7','userTypeID':'D'}", "d@b.example", "pw");
        assertEquals(AppData.AppType.driver, AppData.getInstance().appType);
        assertEquals("d@b.example", AppData.getInstance().appUserInfo.email);
    }

    @Test
    public void driverListReadsAreasAndHailsAndStopsAtABadEntry() {
        // An empty reply gives an empty list rather than null.
        assertTrue(DataParser.driverFavoriteParser(null, "", true).isEmpty());
        String full = String.format(DRIVER, "[{'city':'Chicago','stateID':'IL'}]",
                "[{'count':'2','hailID':'9','latitude':'1','longitude':'2','note':'','when':'w'}]");
        String bare = String.format(DRIVER, "[]", "[]");
        // Of the four entries, the third has only a userID. Two results mean parsing stops there,
        // so the full entry after it is never returned.
        List<DriverFavoriteInfo> list = DataParser.driverFavoriteParser(null,
                "[" + full + "," + bare + ",{'userID':'8'}," + full + "]", true);
        assertEquals(2, list.size());
        assertEquals("555", list.get(0).driverInfo.phone);
        assertEquals("Chicago", list.get(0).driverInfo.listServiceArea.get(0).city);
        assertEquals("9", list.get(0).listHailInfo.get(0).hailID);
        // Empty serviceArea and hails arrays leave the lists null, not empty.
        assertNull(list.get(1).driverInfo.listServiceArea);
        assertNull(list.get(1).listHailInfo);
    }

    @Test
    public void hailHistoryReadsTheDriverProfileByStatus() {
        // Statuses run A, D, C, C, V, A. Four results mean the fifth entry, status V with driver 7
        // but no profile, ends the list, and the sixth is dropped.
        List<HailInScheduleInfo> list = DataParser.getHailHistoryInfo("[" + hail("1", "A", "", null) + ","
                + hail("2", "D", "7", PROFILE) + "," + hail("3", "C", "7", PROFILE) + ","
                + hail("4", "C", "", null) + "," + hail("5", "V", "7", null) + "," + hail("6", "A", "", null) + "]");
        assertEquals(4, list.size());
        // An A hail without a driver has no driverInfo. D and C hails with a profile get it read
        // from PROFILE, while a C hail with no driver gets none.
        assertNull(list.get(0).driverInfo);
        assertEquals("1", list.get(1).driverInfo.notify);
        assertEquals("Chicago", list.get(1).driverInfo.listServiceArea.get(0).city);
        assertEquals("0", list.get(2).driverInfo.in_favorites);
        assertNull(list.get(3).driverInfo);
    }
}
