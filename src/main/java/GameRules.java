/*
 * Copies every field of a GameState into the one record of a slot's record store and reads it
 * back. saveSlot writes the fields as 4-byte ints in a fixed order, and loadSlot reads them in
 * that same order, so both lists must change together. Array lengths are not written: each array
 * is read or written at the length the GameState gives it, so a save reads back only into arrays
 * of the same lengths. Every exception becomes a false result, and the store is closed in finally
 * on both paths.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The save slots: slot n is the record store "save" + n, whose one record holds every field of a
 * GameState.
 */
public final class GameRules {
    /**
     * Loads save slot into state. Returns true only when the slot held a save and it was read.
     */
    public static boolean loadSlot(int slot, GameState state) {
        RecordStore store = null;
        try {
            // With false, opening a slot that was never saved throws, and the catch reports that
            // as an empty slot.
            store = RecordStore.openRecordStore("save" + slot, false);
            // The first record added to a store gets id 1, which is where saveSlot puts the save.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            state.level = in.readInt();
            state.energy = in.readInt();
            state.stamina = in.readInt();
            state.experience = in.readInt();
            state.money = in.readInt();
            state.reputation = in.readInt();
            // Fields already read stay in state even when a later read runs out of data and the
            // method returns false.
            readInts(in, state.titleLevels);
            readInts(in, state.dishMastery);
            readInts(in, state.inventory);
            readInts(in, state.learnedCombos);
            state.chapter = in.readInt();
            readInts(in, state.achievementFlags);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(store);
        }
    }

    /**
     * Saves state into save slot. Returns true only when the record was written.
     */
    public static boolean saveSlot(int slot, GameState state) {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(state.level);
            out.writeInt(state.energy);
            out.writeInt(state.stamina);
            out.writeInt(state.experience);
            out.writeInt(state.money);
            out.writeInt(state.reputation);
            writeInts(out, state.titleLevels);
            writeInts(out, state.dishMastery);
            writeInts(out, state.inventory);
            writeInts(out, state.learnedCombos);
            out.writeInt(state.chapter);
            writeInts(out, state.achievementFlags);
            byte[] data = bytes.toByteArray();
            // With true, the first save creates the store; the bytes are complete before it is
            // opened.
            store = RecordStore.openRecordStore("save" + slot, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(store);
        }
    }

    /**
     * The array's length, not the stored data, decides how many ints are read.
     */
    private static void readInts(DataInputStream in, int[] values) throws java.io.IOException {
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
    }

    private static void writeInts(DataOutputStream out, int[] values) throws java.io.IOException {
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
                // the store was read or written already
            }
        }
    }
}
