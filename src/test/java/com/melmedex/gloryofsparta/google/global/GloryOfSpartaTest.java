package com.melmedex.gloryofsparta.google.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quanevex.PlusDefine.APLUS_STATE;
import com.quanevex.plus.ACTalkActivity;
import com.quanevex.plus.AMPlusAgreementActivity;
import com.quanevex.plus.AMPlusRankActivity;
import com.quanevex.plus.AMPlusWallActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.PlusServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class GloryOfSpartaTest {

    static PlusServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlusServerStandIn().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static String billingLog() {
        String last = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gloryofsparta_IAP")) last = item.msg;
        return last;
    }

    @Test
    public void startJoinsConnectorScreensAndBilling() {
        GloryOfSparta game = Robolectric.buildActivity(GloryOfSparta.class).setup().get();

        assertSame(game, game.GLORYOFSPARTA);
        assertSame(GloryOfSparta.AMPlus, ACTalkActivity.AMPlus);
        assertSame(GloryOfSparta.AMPlus, AMPlusAgreementActivity.AMPlus);
        assertSame(GloryOfSparta.AMPlus, AMPlusRankActivity.AMPlus);
        assertSame(GloryOfSparta.AMPlus, AMPlusWallActivity.AMPlus);
        assertEquals(APLUS_STATE.INIT, GloryOfSparta.AMPlus.getState());
        assertTrue(billingLog(), billingLog().startsWith("Problem setting up In-app Billing"));
        assertEquals("", game.m_RestoreItemSKU);
        System.out.println("GloryOfSparta started: connector " + GloryOfSparta.AMPlus.getState()
                + " (country " + GloryOfSparta.AMPlus.getDeviceCountry() + ", language "
                + GloryOfSparta.AMPlus.getDeviceLanguage() + "), billing setup: " + billingLog());
    }
}
