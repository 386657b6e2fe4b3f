/**
 * An opponent: up to three dishes, each with the percent chance that it is picked.
 */
public final class Guest {
    public final int level;
    public final int hp;
    public final String name;
    public final int[] dishIds;
    public final int[] chances;

    public Guest(int level, int hp, String name, int dish0, int dish1, int dish2, int chance0, int chance1,
            int chance2) {
        this.level = level;
        this.hp = hp;
        this.name = name;
        this.dishIds = new int[] {dish0, dish1, dish2};
        this.chances = new int[] {chance0, chance1, chance2};
    }
}
