/**
 * A recipe: basePower is its damage before mastery, cost the stamina it takes, critChance the
 * percent chance of a critical hit and grade its rank 0..4 (D to S).
 */
public final class Dish {
    public final String name;
    public final int basePower;
    public final int cost;
    public final int critChance;
    public final int grade;

    public Dish(String name, int basePower, int cost, int critChance, int grade) {
        this.name = name;
        this.basePower = basePower;
        this.cost = cost;
        this.critChance = critChance;
        this.grade = grade;
    }
}
