/**
 * A combination of dishCount dishes whose ids are the first dishCount entries of dishIds; value
 * is the stamina it costs in battle.
 */
public final class Combo {
    public final String name;
    public final int dishCount;
    public final int[] dishIds;
    public final int value;

    public Combo(String name, int dishCount, int dish0, int dish1, int dish2, int dish3, int dish4, int value) {
        this.name = name;
        this.dishCount = dishCount;
        this.dishIds = new int[] {dish0, dish1, dish2, dish3, dish4};
        this.value = value;
    }
}
