import java.util.Random;

import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {
	public static final Size screenSize = new Size(128, 160);
	public static final Size boxSize = new Size(128, 96);
	public static final Viewport camera = new Viewport(
			new Point(0, 0), screenSize);
	public static final Point corner = new Point(118, 150);
	private GameState player;
	private int battleTurn = 0;
	private int bonusKind;
	private int attackPower;
	private int bonusCount;
	private int recoverAmount;
	private int goldAmount;
	private int clipWidth, clipHeight;
	private Random random = new Random(System.currentTimeMillis());
	private boolean critical;

	// 이미지 시트에서 프레임 영역(좌표와 크기) 선택
	public final void selectFrame(int atlasId, int frameNum) {
		// recoverAmount and goldAmount hold the frame's offsets within the sheet here, and
		// clipWidth and clipHeight hold its size. An atlasId other than 0 to 3 leaves all four
		// fields unchanged. In every atlas, the final else catches any unlisted frameNum.
		if (atlasId == 0) {
			if (frameNum == 0) {
				recoverAmount = 0;
				goldAmount = 0;
				clipWidth = 24;
			} else if (frameNum == 1) {
				recoverAmount = 24;
				goldAmount = 0;
				clipWidth = 24;
			} else if (frameNum == 2) {
				recoverAmount = 48;
				goldAmount = 0;
				clipWidth = 12;
			} else if (frameNum == 3) {
				recoverAmount = 0;
				goldAmount = 12;
				clipWidth = 48;
			} else if (frameNum == 4) {
				recoverAmount = 0;
				goldAmount = 24;
				clipWidth = 24;
			} else if (frameNum == 5) {
				recoverAmount = 24;
				goldAmount = 24;
				clipWidth = 24;
			} else if (frameNum == 6) {
				recoverAmount = 0;
				goldAmount = 36;
				clipWidth = 24;
			} else if (frameNum == 7) {
				recoverAmount = 24;
				goldAmount = 36;
				clipWidth = 24;
			} else if (frameNum == 8) {
				recoverAmount = 0;
				goldAmount = 48;
				clipWidth = 48;
			} else if (frameNum == 9) {
				recoverAmount = 0;
				goldAmount = 60;
				clipWidth = 24;
			} else if (frameNum == 10) {
				recoverAmount = 24;
				goldAmount = 60;
				clipWidth = 24;
			} else if (frameNum == 11) {
				recoverAmount = 0;
				goldAmount = 72;
				clipWidth = 48;
			} else if (frameNum == 12) {
				recoverAmount = 0;
				goldAmount = 84;
				clipWidth = 24;
			} else if (frameNum == 13) {
				recoverAmount = 24;
				goldAmount = 84;
				clipWidth = 36;
			} else {
				recoverAmount = 0;
				goldAmount = 96;
				clipWidth = 60;
			}
			// Every frame of atlas 0 is 12 high; only the width varies.
			clipHeight = 12;
		} else if (atlasId == 1) {
			if (frameNum == 0) {
				recoverAmount = 0;
				goldAmount = 0;
				clipWidth = 24;
				clipHeight = 12;
			} else if (frameNum == 1) {
				recoverAmount = 24;
				goldAmount = 0;
				clipWidth = 24;
				clipHeight = 12;
			} else if (frameNum == 2) {
				recoverAmount = 48;
				goldAmount = 0;
				clipWidth = 12;
				clipHeight = 24;
			} else if (frameNum == 3) {
				recoverAmount = 48;
				goldAmount = 24;
				clipWidth = 12;
				clipHeight = 24;
			} else if (frameNum == 4) {
				recoverAmount = 0;
				goldAmount = 12;
				clipWidth = 24;
				clipHeight = 12;
			} else if (frameNum == 5) {
				recoverAmount = 24;
				goldAmount = 12;
				clipWidth = 24;
				clipHeight = 12;
			} else if (frameNum == 6) {
				recoverAmount = 0;
				goldAmount = 24;
				clipWidth = 24;
				clipHeight = 12;
			} else if (frameNum == 7) {
				recoverAmount = 24;
				goldAmount = 24;
				clipWidth = 24;
				clipHeight = 12;
			} else if (frameNum == 8) {
				recoverAmount = 0;
				goldAmount = 36;
				clipWidth = 24;
				clipHeight = 12;
			} else {
				recoverAmount = 24;
				goldAmount = 36;
				clipWidth = 24;
				clipHeight = 12;
			}
		} else if (atlasId == 2) {
			// Atlas 2 frames all share one 128x64 size, so only the offsets depend on frameNum.
			clipWidth = 128;
			clipHeight = 64;

			if (frameNum == 3) {
				recoverAmount = 0;
				goldAmount = 0;
			} else if (frameNum == 1) {
				recoverAmount = 128;
				goldAmount = 0;
			} else if (frameNum == 6) {
				recoverAmount = 0;
				goldAmount = 64;
			} else if (frameNum == 7) {
				recoverAmount = 128;
				goldAmount = 192;
			} else {
				recoverAmount = 128;
				goldAmount = 64;
			}
		} else if (atlasId == 3) {
			// Atlas 3 sets only the offsets. clipWidth and clipHeight keep whatever the previous
			// call left.
			if (frameNum == 25 || frameNum == 43) {
				recoverAmount = 96;
				goldAmount = 0;
			} else if (frameNum == 32 || frameNum == 44 || frameNum == 56) {
				recoverAmount = 144;
				goldAmount = 144;
			} else if (frameNum == 28 || frameNum == 33) {
				recoverAmount = 48;
				goldAmount = 96;
			} else if (frameNum == 31 || frameNum == 37) {
				recoverAmount = 48;
				goldAmount = 192;
			} else if (frameNum == 30 || frameNum == 35 || frameNum == 39) {
				recoverAmount = 192;
				goldAmount = 192;
			} else if (frameNum == 27) {
				recoverAmount = 0;
				goldAmount = 144;
			} else if (frameNum == 29) {
				recoverAmount = 48;
				goldAmount = 48;
			} else if (frameNum == 34) {
				recoverAmount = 96;
				goldAmount = 144;
			} else if (frameNum == 36) {
				recoverAmount = 192;
				goldAmount = 144;
			} else if (frameNum == 38 || frameNum == 54) {
				recoverAmount = 0;
				goldAmount = 48;
			} else if (frameNum == 40) {
				recoverAmount = 0;
				goldAmount = 192;
			} else if (frameNum == 41) {
				recoverAmount = 192;
				goldAmount = 96;
			} else if (frameNum == 42 || frameNum == 52) {
				recoverAmount = 96;
				goldAmount = 48;
			} else if (frameNum == 49) {
				recoverAmount = 0;
				goldAmount = 96;
			} else if (frameNum == 50) {
				recoverAmount = 96;
				goldAmount = 96;
			} else if (frameNum == 51) {
				recoverAmount = 96;
				goldAmount = 192;
			} else if (frameNum == 53) {
				recoverAmount = 144;
				goldAmount = 48;
			} else if (frameNum == 55) {
				recoverAmount = 144;
				goldAmount = 96;
			} else {
				recoverAmount = 192;
				goldAmount = 48;
			}
		}
	}

	/**
	 * threshold is a percentage; for example, 30 is true for about 30 of every 100 rolls.
	 */
	public final boolean rollPercent(int threshold) {
		int noise = Math.abs(random.nextInt());
		int value = noise % 100;
		if (value < threshold)
			return true;
		else
			return false;
	}

	/**
	 * Mastery steps stack and truncate one at a time. For example, base 100 at mastery 400 becomes
	 * 120, 132, 145, then 174.
	 */
	public final int computeDamage(int idx) {
		int power = GameState.dishes[idx].basePower;
		if (player.dishMastery[idx] >= 100)
			power = power * 6 / 5;
		if (player.dishMastery[idx] >= 200)
			power = power * 11 / 10;
		if (player.dishMastery[idx] >= 300)
			power = power * 11 / 10;
		if (player.dishMastery[idx] >= 400)
			power = power * 6 / 5;
		if (player.dishMastery[idx] >= 500)
			power = power * 11 / 10;
		if (player.dishMastery[idx] >= 600)
			power = power * 11 / 10;
		if (player.dishMastery[idx] >= 700)
			power = power * 11 / 10;
		if (player.dishMastery[idx] >= 800)
			power = power * 11 / 10;
		if (player.dishMastery[idx] >= 900)
			power = power * 6 / 5;
		if (rollPercent(GameState.dishes[idx].critChance)) {
			// This method only ever sets critical and never clears it.
			critical = true;
			power = power * 3 / 2;
		}
		if (bonusCount > 0) {
			// Dishes come in groups of 7, and idx / 7 - 1 maps idx 7..13 to bonusKind 0. Kinds 8
			// and 9 boost every dish while bonusCount stays above zero.
			if (bonusKind == 8 || bonusKind == 9 || (bonusKind < 6 && bonusKind == idx / 7 - 1))
				power = power * 3 / 2;
		}
		// Each seven-index dish group has its own list of attackPower values that cut the result
		// to 60 percent. Note that 36 appears in two lists.
		if ((idx <= 6 && (attackPower == 32 || attackPower == 44
				|| attackPower == 49 || attackPower == 56))
				|| (idx > 6 && idx <= 13 && (attackPower == 1
						|| attackPower == 7 || attackPower == 13
						|| attackPower == 20 || attackPower == 43
						|| attackPower == 46 || attackPower == 47
						|| attackPower == 48 || attackPower == 51))
				|| (idx > 13 && idx <= 20 && (attackPower == 0
						|| attackPower == 6 || attackPower == 12
						|| attackPower == 19 || attackPower == 31 || attackPower == 37))
				|| (idx > 20 && idx <= 27 && (attackPower == 2
						|| attackPower == 8 || attackPower == 14
						|| attackPower == 21 || attackPower == 36
						|| attackPower == 42 || attackPower == 52))
				|| (idx > 27 && idx <= 34 && (attackPower == 3
						|| attackPower == 9 || attackPower == 15
						|| attackPower == 22 || attackPower == 45 || attackPower == 54))
				|| (idx > 34 && idx <= 41 && (attackPower == 4
						|| attackPower == 10 || attackPower == 16
						|| attackPower == 23 || attackPower == 53))
				|| (idx > 41 && (attackPower == 5 || attackPower == 11
						|| attackPower == 17 || attackPower == 24
						|| attackPower == 27 || attackPower == 28
						|| attackPower == 29 || attackPower == 30
						|| attackPower == 33 || attackPower == 34
						|| attackPower == 35 || attackPower == 36
						|| attackPower == 39 || attackPower == 40
						|| attackPower == 41 || attackPower == 55)))
			power = power * 6 / 10;
		return applyVariance(power);
	}

	public final int applyVariance(int base) {
		int noise = Math.abs(random.nextInt());
		// Scales by 90 to 110 percent, so 174 comes out between 156 and 191.
		int pct = 90 + (noise % 21);
		return base * pct / 100;
	}

	public final int groupTotal(int comboIdx) {
		int sum = 0;
		// Each dish rolls its own crit and variance, so every call to groupTotal can return a
		// different value.
		for (int n = 0; n < GameState.combos[comboIdx].dishCount; ++n)
			sum += computeDamage(GameState.combos[comboIdx].dishIndices[n]);
		int bonus;
		// Larger combos keep a smaller share of the sum. Any count other than 2, 3 or 4, including
		// 0, 1 and 5 or more, keeps 70 percent.
		if (GameState.combos[comboIdx].dishCount == 2)
			bonus = 85;
		else if (GameState.combos[comboIdx].dishCount == 3)
			bonus = 80;
		else if (GameState.combos[comboIdx].dishCount == 4)
			bonus = 75;
		else
			bonus = 70;
		return sum * bonus / 100;
	}

}
