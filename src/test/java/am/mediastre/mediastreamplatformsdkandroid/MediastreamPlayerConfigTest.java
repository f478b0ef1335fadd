/*
 * Checks the query strings the config builds: the media query carries the token, customer and
 * profile that are set, and a DVR offset only for live media with a nonzero window; the ad query
 * appends custom attributes in the order they were added.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediastreamPlayerConfigTest {

    @Test
    public void mediaQueryCarriesTheSetParametersAndDvrOnlyForLive() {
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
        assertEquals("?sdk=true&dnt=true", config.getMediaQueryString());

        config.accessToken = "token";
        config.customerID = "customer";
        config.maxProfile = "720p";
        config.dvr = true;
        config.windowDvr = 3600;
        // dvr and windowDvr are set, but the type is still the default, so no dvrOffset is added
        // yet.
        assertEquals("?sdk=true&dnt=true&access_token=token&c=customer&max_profile=720p", config.getMediaQueryString());

        config.type = MediastreamPlayerConfig.VideoTypes.LIVE;
        assertEquals("?sdk=true&dnt=true&access_token=token&c=customer&max_profile=720p&dvrOffset=3600",
                config.getMediaQueryString());

        // The type is live and dvr is still true, but a zero window drops the offset again.
        config.windowDvr = 0;
        assertEquals("?sdk=true&dnt=true&access_token=token&c=customer&max_profile=720p", config.getMediaQueryString());
    }

    @Test
    public void adQueryAppendsCustomAttributesInOrder() {
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
        assertEquals("?mobile=true", config.getAdQueryString());

        config.addAdCustomAttribute("k", "v");
        config.addAdCustomAttribute("section", "news");
        assertEquals("?mobile=true&k=v&section=news", config.getAdQueryString());
    }
}
