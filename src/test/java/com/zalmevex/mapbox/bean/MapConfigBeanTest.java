/*
 * Checks that toFloorSourceUrl fills every placeholder, with the host passed as the first
 * argument.
 */
package com.zalmevex.mapbox.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapConfigBeanTest {

    @Test
    public void floorUrlFillsEveryPlaceholderHostFirst() {
        LoadMapConfig config = LoadMapConfig.newBuilder().floorUrl("{host}/t/{layerName}/{layerName}").build();
        // Both {layerName} occurrences are replaced: h1 and F2 give h1/t/F2/F2.
        assertEquals("h1/t/F2/F2", config.toFloorSourceUrl().onChangeUrl("h1", "F2"));
    }
}
