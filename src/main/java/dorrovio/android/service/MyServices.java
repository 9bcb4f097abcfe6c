package dorrovio.android.service;

/** Settings of the library's services: TEST_MY_SERVICES sends the push notification request to the test server. */
public class MyServices {
    public static boolean TEST_MY_SERVICES = false;
}
