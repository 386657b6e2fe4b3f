public final class CookingLogic {
    /**
     * Sums up save slot for the slot screen: [0] is 1 for a saved slot and 0 for an empty one,
     * then the save's level, chapter and money.
     */
    public static int[] loadSave(int slot) {
        GameState saved = new GameState();
        if (!GameRules.loadSlot(slot, saved)) {
            return new int[] {0, 0, 0, 0};
        }
        return new int[] {1, saved.level, saved.chapter, saved.money};
    }
}
