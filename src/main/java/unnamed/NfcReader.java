/*
 * Puts the activity's NfcAdapter into reader mode for one probe and reads, without writing
 * anything, what the system hands over for a discovered card: its identifier as uppercase hex and
 * the simple names of the technologies it offers.
 */
package unnamed;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class NfcReader {
    private static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A
            | NfcAdapter.FLAG_READER_NFC_B
            | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;

    private final Activity activity;
    private final NfcAdapter adapter;

    public NfcReader(Activity activity, NfcAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void start(NfcAdapter.ReaderCallback callback) {
        adapter.enableReaderMode(activity, callback, READER_FLAGS, null);
    }

    public void stop() {
        adapter.disableReaderMode(activity);
    }

    public JSONObject read(Tag tag) {
        StringBuilder uid = new StringBuilder();
        for (byte value : tag.getId()) {
            uid.append(String.format("%02X", value & 0xff));
        }
        JSONArray technologies = new JSONArray();
        for (String tech : tag.getTechList()) {
            technologies.add(tech.substring(tech.lastIndexOf('.') + 1));
        }
        JSONObject card = new JSONObject();
        card.put("uid", uid.toString());
        card.put("technologies", technologies);
        return card;
    }
}
