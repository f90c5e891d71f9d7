/*
 * Holds ten unrelated orderings in one Comparator, chosen by the kind byte. Each kind casts both
 * arguments to the type it expects, so passing other objects throws ClassCastException.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Map;

/**
 * Comparator whose ordering is selected by its kind.
 */
public final class SwitchComparator implements Comparator {

    public final byte kind;

    public SwitchComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (kind) {
            default:
                // Ascending priority, computed as a plain int difference.
                return ((PrioritizedItem) left).priority - ((PrioritizedItem) right).priority;
            case 0:
                Field leftField = (Field) left;
                Field rightField = (Field) right;
                return leftField.getName().compareTo(rightField.getName());
            // Case-insensitive order in which null sorts before any string, and identical
            // references, including two nulls, compare equal.
            case 1:
                String leftName = (String) left;
                String rightName = (String) right;
                return leftName == rightName ? 0 : leftName == null ? -1 : rightName != null ?
                    String.CASE_INSENSITIVE_ORDER.compare(leftName, rightName) :
                    1;
            case 2:
                // compares from the fifth character on, then by length
                String leftKey = (String) left;
                String rightKey = (String) right;
                int leftLength = leftKey.length();
                int rightLength = rightKey.length();
                // Indexes 0 to 3 are never examined: "abcdXa" against "zzzzXb" first differs at
                // index 5, where 'a' comes before 'b', so the result is -1. When one string runs
                // out first, the shorter sorts first, and strings of five characters or fewer
                // compare by length alone.
                int limit = Math.min(leftLength, rightLength);
                for (int pos = 4; pos < limit; pos++) {
                    char leftChar = leftKey.charAt(pos);
                    char rightChar = rightKey.charAt(pos);
                    if (leftChar != rightChar) {
                        return leftChar < rightChar ? -1 : 1;
                    }
                }
                return leftLength == rightLength ? 0 : leftLength < rightLength ? -1 : 1;
            case 3:
                TimedEntry leftEntry = (TimedEntry) left;
                TimedEntry rightEntry = (TimedEntry) right;
                long leftTime = leftEntry.getTime();
                long rightTime = rightEntry.getTime();
                // Ascending by getTime.
                return (leftTime < rightTime) ? -1 : ((rightTime == leftTime) ? 0 : 1);
            case 4:
                // this kind accepts no values
                if (left == null) {
                    // getClass on a null right throws NullPointerException when both arguments are
                    // null; every other call ends in ClassCastException.
                    right.getClass();
                    throw new ClassCastException();
                }
                throw new ClassCastException();
            case 5:
                LayoutPosition leftPos = (LayoutPosition) left;
                LayoutPosition rightPos = (LayoutPosition) right;
                // Positions with a view sort before those without, then pinned before unpinned,
                // then larger offset first (offset 10 against 4 gives 4 - 10 = -6), and finally
                // smaller index first.
                return
                    (leftPos.view == null) != (rightPos.view == null) ?
                    (leftPos.view == null ? 1 : -1) :
                    (leftPos.pinned == rightPos.pinned ?
                        ((leftPos.offset != rightPos.offset ?
                            rightPos.offset - leftPos.offset :
                            leftPos.index - rightPos.index !=
                                0 ?
                                leftPos.index - rightPos.index :
                                0)) :
                        (leftPos.pinned ? -1 : 1));
            case 6:
                // compares the parts before the last underscore
                String leftId = (String) left;
                String rightId = (String) right;
                // Each id must contain an underscore, because otherwise lastIndexOf returns -1 and
                // substring(0, -1) throws; "a_b_1" and "a_b_2" both reduce to "a_b" and compare
                // equal.
                return
                    leftId.substring(0, leftId.lastIndexOf("_"))
                        .compareTo(rightId.substring(0, rightId.lastIndexOf("_")));
            case 7:
                Map.Entry leftMapEntry = (Map.Entry) left;
                Map.Entry rightMapEntry = (Map.Entry) right;
                // Ascending Integer key; a null key throws NullPointerException.
                return ((Integer) leftMapEntry.getKey()).compareTo((Integer) rightMapEntry.getKey());
            case 8:
                Method leftMethod = (Method) left;
                Method rightMethod = (Method) right;
                // Methods are ordered by name first.
                int byName = leftMethod.getName().compareTo(rightMethod.getName());
                if (byName != 0) {
                    return byName;
                }
                Class leftType = leftMethod.getReturnType();
                Class rightType = rightMethod.getReturnType();
                // For equal names, a return type that is a supertype of the other sorts first, so
                // Object comes before String; unrelated return types compare equal.
                return leftType.equals(rightType) ?
                    0 :
                    (leftType.isAssignableFrom(rightType) ?
                        -1 :
                        (rightType.isAssignableFrom(leftType) ? 1 : 0));
            case 9:
                // Natural String order.
                return ((String) left).compareTo((String) right);
        }
    }
}
