/*
 * Drives a purchase screen with key presses on a phone started from a temporary descriptor. It
 * checks that a purchase whose message fails leaves the screen active, stores nothing and can
 * still be left.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

public class PurchaseTest {

    /**
     * Runs once before any test, so every test in the class shares the phone started from this
     * one-line descriptor.
     */
    @BeforeClass
    public static void phone() throws Exception {
        File jad = File.createTempFile("demo", ".jad");
        // The descriptor only has to exist while Phone.start reads its path; it is removed when
        // the JVM exits.
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("buy-showdemoscreen: true\n");
        out.close();
        Phone.start(jad.getPath());
    }

    @Test
    public void aPurchaseWhoseMessageFailsShowsTheFailurePageRecordsNothingAndPlayGoesOn() throws Exception {
        GameView game = Phone.screen();
        PurchaseScreen purchase = new PurchaseScreen(game);
        assertTrue(purchase.isActive());
        purchase.handleInput(Phone.keys("fire"));
        purchase.handleInput(Phone.keys("fire"));
        // the failure page's OK returns to the demo page; a sent message would have ended it
        purchase.handleInput(Phone.keys("fire"));
        assertTrue(purchase.isActive());
        // An empty string read back for purchased, from the store named game, is what the test
        // takes as nothing recorded.
        assertEquals("", new RecordStore("game").read("purchased"));
        purchase.handleInput(Phone.keys("down"));
        purchase.handleInput(Phone.keys("fire"));
        assertFalse(purchase.isActive());
        // A fresh screen on the same view starts active again, so the failed purchase left nothing
        // that skips the offer.
        assertTrue(new PurchaseScreen(game).isActive());
    }
}
