/*
 * Checks GoogleDataParser on a geocoding reply with two results. Only the first result is read,
 * and each address field comes from the component whose types hold the matching kind.
 */
package com.draroria.draroria.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.draroria.draroria.data.model.GoogleAddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleDataParserTest {
    @Test
    public void readsTheFirstResultByComponentType() {
        GoogleAddressInfo info = GoogleDataParser.getAddressInfoParser("{'status':'OK','results':[{"
                + "'formatted_address':'350 5th Ave, New York, NY 10001, USA',"
                + "'address_components':[{'long_name':'350','short_name':'350','types':['street_number']},"
                + "{'long_name':'5th Ave','short_name':'5th Ave','types':['route']},"
                + "{'long_name':'New York','short_name':'NY','types':['locality','political']},"
                + "{'long_name':'New York','short_name':'NY','types':['administrative_area_level_1','political']},"
                + "{'long_name':'10001','short_name':'10001','types':['postal_code']}],"
                + "'geometry':{'location':{'lat':40.7484,'lng':-73.9857}}},"
                + "{'formatted_address':'other','address_components':[],'geometry':{'location':{'lat':1,'lng':2}}}]}");
        assertEquals("350 5th Ave, New York, NY 10001, USA", info.formatted_address);
        // Latitude is read as a double from geometry.location and compared within 1e-9.
        assertEquals(40.7484, info.latitude, 1e-9);
        // City takes the long name of the locality component and state takes the short name of
        // administrative_area_level_1, here New York and NY. The street name comes from route.
        assertEquals("New York", info.city);
        assertEquals("NY", info.stateIDShort);
        assertEquals("10001", info.postal_code);
        assertEquals("5th Ave", info.street_name);
    }

    @Test
    public void aReplyWithoutResultsGivesAnEmptyAddress() {
        // A reply with no results still gives an object, only with a null formatted_address.
        assertNull(GoogleDataParser.getAddressInfoParser("{'status':'ZERO_RESULTS','results':[]}").formatted_address);
    }
}
