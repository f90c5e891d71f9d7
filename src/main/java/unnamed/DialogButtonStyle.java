/*
 * A dialog button's text and colour, read from {"text":..,"color":..}.
 */
package unnamed;

import org.json.JSONObject;

public final class DialogButtonStyle {
    public String text;
    public String color;

    public static DialogButtonStyle fromJson(JSONObject json) {
        DialogButtonStyle style = new DialogButtonStyle();
        style.text = json.optString("text");
        style.color = json.optString("color");
        return style;
    }
}
