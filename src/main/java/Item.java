/**
 * A shop item: bonusCount is the number of turns its buff lasts (0 for a restoring item) and
 * cost its price.
 */
public final class Item {
    public final String name;
    public final int bonusCount;
    public final int cost;
    public final String description;

    public Item(String name, int bonusCount, int cost, String description) {
        this.name = name;
        this.bonusCount = bonusCount;
        this.cost = cost;
        this.description = description;
    }
}
