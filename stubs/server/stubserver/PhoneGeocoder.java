// Stands in for the geocoding service a phone's android.location.Geocoder asks: it names the place nearest to a
// position from the cities the stub server's prayer-time service knows (ThirdParty). Every run gets it as a
// Robolectric shadow, through src/test/resources/robolectric.properties.
package stubserver;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PhoneGeocoder {
    @Implementation
    protected List<Address> getFromLocation(double lat, double lon, int max) {
        String[] place = ThirdParty.nearest(lat, lon);
        Address address = new Address(Locale.ENGLISH);
        address.setLocality(place[0]);
        address.setCountryName(place[1]);
        return Collections.singletonList(address);
    }
}
