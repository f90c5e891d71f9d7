/*
 * A dialog text and its colour, read from {"text":..,"color":..}.
 */
package unnamed;

import org.json.JSONObject;

public final class DialogTextStyle {
    public String text;
    public String color;

    public static DialogTextStyle fromJson(JSONObject json) {
        DialogTextStyle style = new DialogTextStyle();
        style.text = json.optString("text");
        style.color = json.optString("color");
        return style;
    }
}
