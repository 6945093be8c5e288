/*
 * Opens the phone's compass app, turns the player to four yaws and checks the heading text drawn
 * for each.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The phone's compass reads the heading the player faces. */
class CompassTest extends AppScreenTest {

    @Test
    void readsTheHeadingOfEachDirection() {
        givePhone(dev, "onedot");
        openPhone();
        app(10);
        // Yaw and heading differ by 180: yaw 180 reads 0°, and yaw 0 reads 180°.
        float[] yaws = { 180, 270, 0, 90 };
        String[] headings = { "0°", "90°", "180°", "270°" };
        for (int i = 0; i < 4; i++) {
            host.look(dev, yaws[i], 0);
            // The image name drops the degree sign, giving compass_0 to compass_270.
            png("compass_" + headings[i].replace("°", ""));
            assertTrue(texts().contains(headings[i]), "yaw " + yaws[i] + ": " + texts());
        }
    }
}
