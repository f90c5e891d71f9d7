/*
 * Drives WelnevikCardWalletModule through ModuleHost and checks the answers it records, in arrival
 * order, in host.answers. Capability and sign calls are answered at once. probeReadOnly checks its
 * nonce and sessionBinding, then waits for a card from presentCard, and only one probe may be
 * pending. Cancel, pause and destroy each end a pending probe with card-probe-cancelled. The mode
 * string given to ModuleHost ("on", "off" or "none") decides whether a probe can start.
 */
package com.welnevik.wallet.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ModuleHost;

@RunWith(RobolectricTestRunner.class)
public class WelnevikCardWalletModuleTest {
    private static final String MODULE = WelnevikCardWalletModule.class.getName();
    private static final String PROBE = "{\"nonce\":\"n0nce-abcdefghijkl\",\"sessionBinding\":\"sess-binding-0123456789\"}";

    private static String code(ModuleHost host, int index) {
        // Reads the code of the answer at the given position; positions count answers in the order
        // they arrived, not the order of the calls.
        return host.answers.get(index).getString("code");
    }

    @Test
    public void capabilityQueryAnswersOnlyItsContract() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        host.call("cardWallet", JSON.parseObject("{\"contract\":\"welnevik-card-v1\",\"method\":\"capability\"}"));
        host.call("cardWallet", JSON.parseObject("{\"contract\":\"welnevik-card-v1\",\"method\":\"sign\"}"));
        JSONObject result = host.answers.get(0).getJSONObject("result");
        assertEquals("welnevik-card-v1", result.getString("contract"));
        assertEquals(false, result.getBoolean("supported"));
        assertEquals("card-native-unsupported", code(host, 1));
    }

    @Test
    public void probeReadsTheCardHeldToTheReader() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        host.call("probeReadOnly", JSON.parseObject(PROBE));
        host.presentCard(new byte[] {4, (byte) 0xA1, (byte) 0xB2, 0x0C});
        assertTrue(host.awaitAnswers(3000));
        JSONObject result = host.answers.get(0).getJSONObject("result");
        // Each UID byte becomes two uppercase hex digits: 4, 0xA1, 0xB2 and 0x0C give "04A1B20C".
        assertEquals("04A1B20C", result.getString("uid"));
        assertEquals("[\"NfcA\",\"IsoDep\"]", result.getJSONArray("technologies").toJSONString());
        assertEquals("n0nce-abcdefghijkl", result.getString("nonce"));
    }

    @Test
    public void secondProbeWhileOneRunsIsBusy() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        host.call("probeReadOnly", JSON.parseObject(PROBE));
        host.call("probeReadOnly", JSON.parseObject(PROBE));
        // The first probe is still waiting for a card, so the busy refusal of the second probe is
        // the first answer recorded.
        assertEquals("card-probe-busy", code(host, 0));
    }

    @Test
    public void badRequestsAreRefusedWithTheirCodes() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        // The three bodies leave out sessionBinding, use the nonce "short", and put spaces in
        // sessionBinding; each gets its own error code.
        host.call("probeReadOnly", JSON.parseObject("{\"nonce\":\"n0nce-abcdefghijkl\"}"));
        host.call("probeReadOnly", JSON.parseObject("{\"nonce\":\"short\",\"sessionBinding\":\"sess-binding-0123456789\"}"));
        host.call("probeReadOnly", JSON.parseObject("{\"nonce\":\"n0nce-abcdefghijkl\",\"sessionBinding\":\"has spaces in it!\"}"));
        assertEquals("card-probe-request-invalid", code(host, 0));
        assertEquals("card-probe-nonce-invalid", code(host, 1));
        assertEquals("card-probe-session-binding-invalid", code(host, 2));
    }

    @Test
    public void disabledOrMissingNfcIsReported() throws Exception {
        ModuleHost off = new ModuleHost(MODULE, "off");
        off.call("probeReadOnly", JSON.parseObject(PROBE));
        assertEquals("card-nfc-disabled", code(off, 0));
        ModuleHost none = new ModuleHost(MODULE, "none");
        none.call("probeReadOnly", JSON.parseObject(PROBE));
        assertEquals("card-probe-unavailable", code(none, 0));
    }

    @Test
    public void cancelPauseAndDestroyStopTheRunningProbe() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        host.call("probeReadOnly", JSON.parseObject(PROBE));
        host.call("cancelProbe", new JSONObject());
        // The activity is resumed before each following probe.
        host.controller.resume();
        host.call("probeReadOnly", JSON.parseObject(PROBE));
        host.pause();
        host.controller.resume();
        host.call("probeReadOnly", JSON.parseObject(PROBE));
        host.destroy();
        host.call("probeReadOnly", JSON.parseObject(PROBE));
        // After destroy the probe is refused as unavailable, and the card presented later adds no
        // answer, leaving exactly 4.
        host.presentCard(new byte[] {1, 2, 3, 4});
        assertEquals("card-probe-cancelled", code(host, 0));
        assertEquals("card-probe-cancelled", code(host, 1));
        assertEquals("card-probe-cancelled", code(host, 2));
        assertEquals("card-probe-unavailable", code(host, 3));
        assertEquals(4, host.answers.size());
    }
}
