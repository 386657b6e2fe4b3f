/*
 * Holds one player's changing progress next to static tables of dishes, items, combos, guests and
 * quizzes that the instance methods index by position. The progress is level, energy, stamina,
 * experience, money, reputation and the per-index arrays for titles, dish mastery, inventory,
 * learned combos and flags. reset seeds a new game. After that, the add, change, unlock and
 * improve methods adjust values, each with its own clamps, and the count/get pairs let callers
 * page through held entries by position. Dish mastery and each dish's grade decide whether a combo
 * is complete, and chapter, level, money, reputation and flags decide which numbered event
 * getNextEvent reports. Loading and saving are handed to GameRules with this object as the target.
 */
import java.util.Calendar;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class GameState {
	/**
	 * addExperience raises this by one per level-up and stops at 70. maxEnergy and maxStamina are
	 * derived from it, so any direct write also changes both caps.
	 */
	public int level;
	/**
	 * changeEnergy keeps this between 0 and maxEnergy(). reset and each level-up refill it to that
	 * maximum.
	 */
	public int energy;
	/**
	 * changeStamina clamps this only from above, at maxStamina().
	 */
	public int stamina;
	/**
	 * Between level-ups this sits in 0..99. addExperience converts each 100 into one level, and at
	 * level 70 it holds at 99.
	 */
	public int experience;
	/**
	 * addMoney keeps this within 0..60000. getNextEvent compares it against per-event minimums.
	 */
	public int money;
	/**
	 * reset starts this at 50 and addReputation never clamps it. Event 46 fires only when it is at
	 * least 56 or at most 35.
	 */
	public int reputation;
	/**
	 * Four counters raised by addTitleLevel. An index outside 0..3 throws, and getNextEvent needs
	 * titleLevels[3] to be 0 for event 46.
	 */
	public int[] titleLevels = new int[4];
	/**
	 * Indexed by dish id, parallel to the 49-entry dishes table. Combo completion needs 100 *
	 * (grade + 1), and improveDish stops adding at 900, although boostDishGroup and
	 * addMasteryToAll can still push a value past that.
	 */
	public int[] dishMastery = new int[49]; // 0 = locked, 1 = unlocked, higher = mastery progress
	/**
	 * Quantity held per item id, parallel to the 21-entry items table. countOwnedItems counts
	 * kinds with a positive count, not total units.
	 */
	public int[] inventory = new int[21];

	/**
	 * One slot per entry of the 18-entry combos table. Any value above 0 counts as learned for
	 * countLearnedCombos and getLearnedCombo.
	 */
	public int[] learnedCombos = new int[18];
	/**
	 * Story position. getChapterGroup buckets it and getNextEvent matches exact values or ranges
	 * of it.
	 */
	public int chapter;
	/**
	 * Each of these ten flags is read by exactly one getNextEvent rule, and that event stays
	 * possible only while its flag is 0.
	 */
	public int[] achievementFlags = new int[10];
	
	/**
	 * Shared by all instances and addressed by dish id, so the order must match dishMastery. Its
	 * 49 entries form seven consecutive blocks of seven for boostDishGroup, and isComboComplete
	 * and getComboValue read each entry's grade.
	 */
	public static final Dish[] dishes = {
		new Dish("蛋炒饭", 10, 3, 70, 0),
		new Dish("酸辣汤", 15, 5, 20, 0),
		new Dish("沛公狗肉", 60, 22, 30, 1),
		new Dish("高丽泡菜", 240, 45, 25, 3),
		new Dish("腊八粥", 160, 40, 15, 3),
		new Dish("极品浓汤", 300, 70, 10, 4),
		new Dish("厨神炒饭", 400, 90, 35, 4),
		new Dish("麻婆豆腐", 25, 8, 25, 0),
		new Dish("灯影牛肉", 60, 20, 20, 1),
		new Dish("鱼香肉丝", 50, 14, 10, 1),
		new Dish("太白鸭", 120, 32, 15, 2),
		new Dish("水煮鱼", 90, 30, 30, 2),
		new Dish("毛血旺", 170, 46, 25, 3),
		new Dish("回锅肉", 300, 70, 20, 4),
		new Dish("白云猪手", 25, 7, 10, 0),
		new Dish("蚝油牛肉", 55, 17, 15, 1),
		new Dish("花雕鸡", 110, 33, 20, 2),
		new Dish("麒麟鲈鱼", 80, 25, 10, 2),
		new Dish("龙虎斗", 130, 40, 25, 2),
		new Dish("神仙粥", 230, 55, 25, 3),
		new Dish("佛跳墙", 320, 75, 10, 4),
		new Dish("一品豆腐", 30, 10, 10, 0),
		new Dish("神仙鸭子", 65, 22, 10, 1),
		new Dish("炸菊花虾包", 110, 34, 25, 2),
		new Dish("一品寿桃", 80, 28, 15, 2),
		new Dish("燕窝四大件", 220, 50, 10, 3),
		new Dish("孔府一品锅", 180, 45, 20, 3),
		new Dish("八仙过海", 370, 85, 15, 4),
		new Dish("素火腿", 20, 7, 25, 0),
		new Dish("冬菇豆腐", 45, 13, 10, 1),
		new Dish("小刀烩", 55, 18, 20, 1),
		new Dish("罗汉斋", 90, 28, 25, 2),
		new Dish("十景素烩", 110, 32, 15, 2),
		new Dish("鼎湖上素", 180, 48, 30, 3),
		new Dish("长寿菜", 350, 80, 20, 4),
		new Dish("东坡肉", 55, 16, 15, 1),
		new Dish("太湖银鱼", 65, 22, 25, 1),
		new Dish("西湖醋鱼", 100, 30, 15, 2),
		new Dish("叫化鸡", 120, 35, 20, 2),
		new Dish("虾仁锅巴", 200, 48, 15, 3),
		new Dish("金陵烤鸭", 160, 42, 20, 3),
		new Dish("霸王别姬", 390, 90, 10, 4),
		new Dish("龙胆汤", 70, 25, 15, 1),
		new Dish("百虫争春", 45, 14, 25, 1),
		new Dish("三吱儿", 85, 25, 10, 2),
		new Dish("不羡仙", 150, 35, 15, 3),
		new Dish("全蝎朝圣", 180, 42, 10, 3),
		new Dish("五色忘忧羹", 220, 52, 25, 3),
		new Dish("四大皆空", 310, 75, 30, 4)
	};

	/**
	 * Addressed by item id, parallel to inventory. The 21 entries must stay in step with the loops
	 * that walk 21 inventory slots.
	 */
	public static final Item[] items = {
		new Item("川之增味卡", 3, 60, "增加川帮美味"),
		new Item("粤之增味卡", 3, 60, "增加粤帮美味"),
		new Item("孔之增味卡", 3, 60, "增加孔府美味"),
		new Item("素之增味卡", 3, 60, "增加净素美味"),
		new Item("南之增味卡", 3, 60, "增加江南美味"),
		new Item("暗之增味卡", 3, 60, "增加黑暗美味"),
		new Item("封禁卡", 2, 400, "封禁对手行动"),
		new Item("超级封禁卡", 3, 800, "封禁对手行动"),
		new Item("加加卡", 3, 80, "增加自身美味"),
		new Item("超级加加卡", 4, 180, "增加自身美味"),
		new Item("减减卡", 2, 100, "减少对手美味"),
		new Item("超级减减卡", 3, 200, "减少对手美味"),
		new Item("小补丸", 0, 80, "少量回复厨力"),
		new Item("大补丸", 0, 150, "大量回复厨力"),
		new Item("九转金丹", 0, 250, "完全回复厨力"),
		new Item("小回气散", 0, 80, "少量回复精元"),
		new Item("大回气散", 0, 150, "大量回复精元"),
		new Item("天山雪莲", 0, 250, "完全回复精元"),
		new Item("百仙露", 0, 180, "少量全回复"),
		new Item("千灵膏", 0, 300, "大量全回复"),
		new Item("万圣水", 0, 600, "完全全回复")
	};

	/**
	 * Addressed by combo id, parallel to learnedCombos. isComboComplete and getComboValue walk the
	 * first dishCount values of each entry's dishIds as positions in dishes.
	 */
	public static final Combo[] combos = {
		new Combo("返璞归真", 2, 0, 1, -1, -1, -1, 6),
		new Combo("亲如手足", 2, 14, 28, -1, -1, -1, 10),
		new Combo("麻辣双鲜", 2, 7, 9, -1, -1, -1, 16),
		new Combo("江南双鱼", 2, 36, 37, -1, -1, -1, 39),
		new Combo("文人雅士", 2, 10, 35, -1, -1, -1, 36),
		new Combo("蛇鼠一窝", 2, 42, 44, -1, -1, -1, 37),
		new Combo("双宿双飞", 2, 16, 38, -1, -1, -1, 51),
		new Combo("豆腐宴", 3, 7, 21, 29, -1, -1, 20),
		new Combo("全鸭宴", 3, 10, 22, 40, -1, -1, 64),
		new Combo("一品宴", 3, 21, 24, 26, -1, -1, 54),
		new Combo("修生养性", 3, 31, 32, 33, -1, -1, 71),
		new Combo("全鱼宴", 4, 11, 17, 36, 37, -1, 66),
		new Combo("失魂落魄", 2, 45, 47, -1, -1, -1, 65),
		new Combo("楚汉争霸", 2, 2, 41, -1, -1, -1, 84),
		new Combo("阿弥陀佛", 2, 20, 31, -1, -1, -1, 77),
		new Combo("仙福永享", 2, 19, 27, -1, -1, -1, 105),
		new Combo("登峰造极", 2, 5, 6, -1, -1, -1, 112),
		new Combo("绝世佳肴", 5, 13, 20, 27, 34, 41, 200)
	};

	/**
	 * Shared Guest records addressed by array position, so inserting or reordering entries changes
	 * what a given index selects.
	 */
	public static final Guest[] guests = {
		new Guest(2, 50, "粤帮门客", 14, -1, -1, 100, -1, -1),
		new Guest(3, 100, "川帮门客", 7, -1, -1, 100, -1, -1),
		new Guest(5, 150, "孔府门客", 22, -1, -1, 100, -1, -1),
		new Guest(7, 200, "山庄门客", 30, -1, -1, 100, -1, -1),
		new Guest(9, 300, "一品门客", 35, -1, -1, 100, -1, -1),
		new Guest(14, 600, "黑暗门客", 43, -1, -1, 100, -1, -1),
		new Guest(10, 400, "粤帮大厨", 15, 14, -1, 80, 20, -1),
		new Guest(12, 500, "川帮大厨", 9, 7, -1, 80, 20, -1),
		new Guest(15, 600, "孔府大厨", 24, 22, -1, 80, 20, -1),
		new Guest(16, 700, "山庄大厨", 31, 30, -1, 80, 20, -1),
		new Guest(17, 800, "一品大厨", 37, 35, -1, 60, 40, -1),
		new Guest(20, 1000, "黑暗大厨", 45, 43, -1, 70, 30, -1),
		new Guest(19, 1000, "粤帮掌厨", 18, 15, -1, 70, 30, -1),
		new Guest(22, 1200, "川帮掌厨", 12, 9, -1, 70, 30, -1),
		new Guest(25, 1300, "孔府掌厨", 26, 24, -1, 70, 30, -1),
		new Guest(28, 1800, "山庄掌厨", 32, 31, -1, 60, 40, -1),
		new Guest(31, 2200, "一品掌厨", 40, 37, -1, 70, 30, -1),
		new Guest(33, 2400, "黑暗掌厨", 47, 45, -1, 70, 30, -1),
		new Guest(24, 900, "高丽掌厨", 3, -1, -1, 100, -1, -1),
		new Guest(37, 5000, "粤帮大师", 16, 20, -1, 30, 70, -1),
		new Guest(42, 6500, "川帮大师", 11, 13, -1, 30, 70, -1),
		new Guest(46, 8000, "孔府大师", 25, 27, -1, 30, 70, -1),
		new Guest(51, 9500, "山庄大师", 33, 34, -1, 20, 80, -1),
		new Guest(56, 11000, "一品大师", 36, 41, -1, 10, 90, -1),
		new Guest(60, 12500, "黑暗大师", 48, 47, -1, 80, 20, -1),
		new Guest(-1, 100, "黄聪", 11, -1, -1, 100, -1, -1),
		new Guest(-1, 100, "谜之大厨", 44, -1, -1, 100, -1, -1),
		new Guest(13, 600, "黑暗味使", 44, 43, -1, 50, 50, -1),
		new Guest(18, 700, "黑暗色使", 42, 44, -1, 40, 60, -1),
		new Guest(19, 800, "黑暗酒使", 43, 45, -1, 70, 30, -1),
		new Guest(20, 1100, "右护法", 42, 46, -1, 70, 30, -1),
		new Guest(31, 2800, "薛帮主", 19, 20, 17, 50, 40, 60),
		new Guest(34, 4000, "孟星", 13, 39, 6, 50, 40, 60),
		new Guest(34, 1800, "黑暗色使", 42, 45, -1, 30, 70, -1),
		new Guest(36, 2000, "黑暗香使", 44, 46, -1, 30, 70, -1),
		new Guest(38, 3800, "右护法", 45, 46, 47, 50, 40, 60),
		new Guest(40, 6000, "玄武", 48, 27, 26, 50, 60, 40),
		new Guest(21, 1200, "薛帮主", 18, 19, 15, 50, 60, 40),
		new Guest(-1, 100, "白虎", 34, -1, -1, 100, -1, -1),
		new Guest(32, 2000, "右护法", 45, 46, 47, 50, 40, 60),
		new Guest(34, 2500, "左护法", 46, 27, 25, 50, 30, 70),
		new Guest(36, 4000, "唐吟", 4, 48, 5, 50, 40, 60),
		new Guest(38, 4000, "孔府族长", 25, 27, 26, 50, 40, 60),
		new Guest(35, 2500, "黄聪", 12, 11, -1, 50, 50, -1),
		new Guest(45, 9999, "孟星", 13, 27, 6, 50, 40, 60),
		new Guest(22, 1500, "庆云大师", 33, -1, -1, 100, -1, -1),
		new Guest(26, 1000, "大厨甲", 13, 11, -1, 10, 90, -1),
		new Guest(27, 1400, "大厨乙", 13, 11, -1, 20, 80, -1),
		new Guest(28, 1800, "大厨丙", 13, 11, -1, 40, 60, -1),
		new Guest(13, 700, "孟仁", 17, -1, -1, 100, -1, -1),
		new Guest(21, 1200, "冷珊", 36, 40, -1, 70, 30, -1),
		new Guest(45, 10000, "叶开", 12, 13, -1, 50, 50, -1),
		new Guest(48, 12000, "孔府族长", 26, 27, -1, 40, 60, -1),
		new Guest(51, 14000, "冷堂主", 40, 41, -1, 30, 70, -1),
		new Guest(54, 16000, "白虎", 33, 34, -1, 20, 80, -1),
		new Guest(56, 18000, "唐吟", 4, 48, -1, 20, 80, -1),
		new Guest(60, 25000, "孟星", 5, 6, -1, 50, 50, -1)
	};

	/**
	 * Two-choice quizzes. In every entry the integer argument is 0 or 1, one value per offered
	 * choice.
	 */
	public static final Quiz[] quizzes = {
		new Quiz("中国古代，描写食素的名著《随园食单》，其作者是？", "袁枚", "墨子", 0, "此书主要描写了“民以食为天”这一主题。"),
		new Quiz("“北京烤鸭”在烤制前，要往鸭皮表面涂一层“麦芽水”其目的是？", "鸭皮口味更加", "鸭皮颜色更加", 1, "在鸭皮上涂“麦芽水”，正是利用了“糖会焦化”这一原理。"),
		new Quiz("“北京烤鸭”在烤制前，要往鸭子里面充气，其目的是？", "使鸭皮金黄", "使鸭皮酥脆", 1, "在充气后，鸭皮和鸭肉分离，在烤完后，使鸭皮酥脆，鸭肉软嫩。"),
		new Quiz("“过桥米线”是哪里的地方小吃？", "云南", "福建", 0, "是云南地区相当常见的一种风味小吃。"),
		new Quiz("有“一菜一味，百菜不重”美誉的是以下哪一地区的菜系？", "成都菜", "济南菜", 1, "济南菜以清香，鲜嫩，味纯著称，“一菜一味，百菜不重”。"),
		new Quiz("人们一般在“挂糊”炸得糊中加一点热油，其目的是？", "使香味扑鼻", "使口感酥脆", 1, "放入热油后，使得面糊间的空隙更大，炸好后，使之更加酥脆。"),
		new Quiz("西洋菜多用香料，其中“罗勒”又称什么？", "薄荷", "紫苏", 1, "一种植物香料，在国外使用较普遍。"),
		new Quiz("中国自古就有食用动物血液的习惯，其中为了使血液凝固成块，是加入？", "盐", "糖", 0, "因为盐可以使蛋白质凝固。"),
		new Quiz("粤菜“蚝油牛肉”，为了使牛肉软嫩，人们喜欢加入一种特殊材料，是什么？", "小苏打", "蚝油", 0, "其目的就是破坏牛肉组织纤维，使之软嫩。"),
		new Quiz("“酱油”除了可以调味，还有一种医疗应急的作用，是以下哪种？", "烫伤处涂酱油", "砍伤处涂酱油", 0, "民间处理“烫伤”的一种土办法。"),
		new Quiz("“伊尹相汤以王于天下”，“伊尹圣之任者也”这段描写伊尹的名句，出自哪本古籍？", "《吕氏春秋》", "《孟子》", 1, "是一本儒家的巨作。"),
		new Quiz("“厨神”伊尹是哪个朝代的人？", "商朝", "隋朝", 0, "是夏末商初的杰出人士。"),
		new Quiz("甜品“杏仁豆腐”中的“豆腐”是什么做的？", "琼脂", "杏仁粉", 0, "又称“洋菜”，冷却后具有凝固作用。"),
		new Quiz("韩国人喜食“冷面”，在“冷面”里通常还会加水果丝一起食用，且是什么水果？", "梨", "柠檬", 0, "韩国人在食用冷面时相当喜欢配以梨或苹果为辅料。"),
		new Quiz("淮扬菜“炝虎尾”是用什么原料烧得？", "猫尾巴", "小鳝鱼", 1, "此菜是一道相当传统的扬州菜。"),
		new Quiz("油温分十成，那么一成油温是多少度？", "十度", "三十度", 1, "目前最为常用的衡量油温的定值。"),
		new Quiz("一个菜，在最后勾芡时，火力要求是？", "大火", "文火", 0, "因为淀粉只有在高温下才能糊化。"),
		new Quiz("那种食物具有预防老年痴呆的功效？", "腐竹", "猪脑", 0, "腐竹中谷氨酸含量很高，为其他豆类的二到五倍，而谷氨酸在大脑活动中起着重要作用。"),
		new Quiz("脾胃虚的人得了慢性肠胃炎，在饮食上应避免哪种食物？", "豆芽", "肉茸", 0, "避免粗纤维的食物，比如说像豆芽、咸菜等；还要避免油质的食物。"),
		new Quiz("平常工作压力很大，该如何调理?", "多吃碱性食物", "多吃中性食物", 0, "如新鲜蔬菜和水果。可以平衡体内酸碱值，缓解疲劳、减轻压力。"),
		new Quiz("冬季人们会食用一些食物来御寒，以下哪个是错误的？", "虾米与核桃", "酒", 1, "用饮酒的方法御寒是一个普遍的误区。"),
		new Quiz("豆浆虽然美味营养，但是也不可随意饮用，以下哪一项是错误的饮用方式？", "冲白糖", "冲红糖", 1, "红糖中的有机酸能够与豆浆中的蛋白质结合，产生变性沉淀物，而白糖没有。"),
		new Quiz("“河豚鱼”有毒，但什么时候是它毒性最强的？", "春夏", "秋冬", 0, "这时正好是“河豚鱼”的繁殖期，此时毒性最为强烈。"),
		new Quiz("勾芡方式分为哪两种？", "糊芡和流芡", "厚芡和薄芡", 1, "厚芡又分为包芡和糊芡，薄芡分为流芡和米汤芡。"),
		new Quiz("用鸡、鸭、排骨等肉类煲汤时，先将肉在开水中氽一下，这个过程叫做？", "过水", "飞水", 1, "此过程叫“出水”或“飞水”，可除去血水和一部分脂肪，避免过于肥腻。"),
		new Quiz("一般用下列哪种酒调味？", "白酒", "黄酒", 1, "与黄酒相比，白酒的乙醇含量较高，酸分含量则甚微，不适合用来调味。"),
		new Quiz("名菜汽锅鸡起源于何处？", "云南", "贵州", 0, "汽锅鸡是一道著名滇菜，起源于滇南地区。"),
		new Quiz("刮鱼鳞前，先将鱼放在以下哪种水中浸泡较好？", "冷水", "肥皂水", 0, "先将鱼入冷水里浸泡，再用食醋抹遍鱼的全身，鱼鳞就很容易被刮掉。"),
		new Quiz("鱼香肉丝中的“鱼香”是指？", "一种调味料", "形容香味独特", 0, "“鱼香”是川菜中一种独特的调味料。"),
		new Quiz("豆腐分南豆腐和北豆腐，请问南豆腐用以下何种材料煮成？", "石膏", "盐卤", 0, "南豆腐是豆浆用石膏所煮而成；北豆腐则用盐卤煮成，经压榨成型。"),
		new Quiz("要避免炸食物时弹油，可往油锅里放些？", "干辣椒", "盐", 1, "要避免炸食物时弹油，可在炸食物时往油锅里放些盐。"),
		new Quiz("做菜时，如果醋放多了，可以加一些？", "米酒", "酱油", 0, "如果醋放多了，加一点米酒就会调轻酸味。"),
		new Quiz("鞭笋为毛竹何季生长在泥土中的嫩杈头？", "夏季", "雨季", 0, "鞭笋为毛竹夏季生长在泥土中的嫩杈头，其状如马鞭，质脆、味微苦而鲜。"),
		new Quiz("如何洗香菇，沙比较容易落下？", "先朝南再朝北搅", "朝一个方向搅", 1, "洗香菇朝一个方向搅，沙易落下。"),
		new Quiz("煮火腿皮不易烂，可在下锅前在皮上涂一层以下何物？", "白糖", "强碱", 0, "如在下锅前在皮上涂一层白糖，不仅容易煮烂，而且味道比不涂白糖的鲜美。"),
		new Quiz("何时烹制鲜鱼味道更佳？", "杀完放一会儿", "现杀生吃", 0, "烹制的最佳时刻，是活鱼剖杀的二到五小时后（天热短些，天冷长些）。"),
		new Quiz("新鲜鱼该如何才能去除土腥味？", "放在酱油里洗", "烹饪时加入酒", 1, "新鲜鱼放在盐水里洗洗，可除去其土腥味，也可以在烹饪时加入适量的酒或醋。"),
		new Quiz("用何种调料能减轻苦瓜的苦味？", "盐", "糖", 0, "把苦瓜切开，用盐稍腌片刻，然后炒食，即可减轻苦味。"),
		new Quiz("苏菜起源于哪个朝代？", "秦末汉初", "南北朝", 1, "苏菜起始于南北朝时期，唐宋以后，与浙菜竞成为“南食”两大台柱。"),
		new Quiz("下列哪个菜系多以辣椒、熏腊为原料？", "湘菜", "川菜", 0, "湘菜用料广泛油重色浓，多以辣椒、熏腊为原料。"),
		new Quiz("下列哪个菜系的名菜多来自于民间？", "鲁菜", "浙菜", 1, "浙菜烹调技法擅长于炒、炸、烩、溜、蒸、烧。"),
		new Quiz("何物不宜与狗肉共食？", "绿豆", "黄豆", 0, "狗肉与绿豆共食会引起腹痛。"),
		new Quiz("何物不宜与芹菜共食？", "鱼肉", "鸡肉", 1, "鸡肉与芹菜共食会伤人元气。"),
		new Quiz("何物不宜与蜂蜜共食？", "豆腐", "牛奶", 0, "豆腐与蜂蜜共食会引起耳聋。"),
		new Quiz("何物不宜与黄瓜共食？", "大蒜", "花生", 1, "花生与黄瓜共食会伤身。"),
		new Quiz("煮烧土豆该用什么火候为宜？", "文火", "急火", 0, "土豆要用文火煮烧，才能均匀地熟烂。"),
		new Quiz("植物性原料多用哪种焯水方法？", "开水锅焯水", "冷水锅焯水", 0, "动物性原料多用冷水锅焯水。"),
		new Quiz("五味调和的美食观出自？", "《随园食单》", "《黄帝内经》", 1, "《黄帝内经》是最早提出美食观和营养观的典籍。"),
		new Quiz("如需同时放入砂糖和食盐调味，该先放哪一样？", "食盐", "砂糖", 1, "否则会出现渗透现象。"),
		new Quiz("炖煮食物时，何时放入调味料为宜？", "食物变软之后", "食物变软之间", 0, "炖煮食物时，在硬的食物变软之后，才能加入调味料。"),
		new Quiz("青色蔬菜很容易煮好后没多久就变黄，可在煮之前加少许？", "盐", "酒", 0, "先在滚水加入一小茶匙的盐，这样煮出的青菜可常保鲜绿。"),
		new Quiz("煮老鸭时宜在锅里放以下何物？", "笋干", "田螺", 1, "煮老鸭时在锅里放几个田螺，鸭更容易烂熟。"),
		new Quiz("煮藕忌用下列哪种厨具？", "铁锅", "气锅", 0, "用铁锅会使白藕变黑，引起肠胃不适。"),
		new Quiz("煮绿豆忌用哪种厨具？", "铁锅", "气锅", 0, "用铁锅煮绿豆不但会影响食欲、味道，而且对人体有害。"),
		new Quiz("下列哪类厨具不宜用来盛放饭菜？", "钢制", "铝制", 1, "使用铝制厨具盛放饭菜会发生反应，使食物对人体有害。"),
		new Quiz("美食与美器搭配很重要，请问爆炒菜用下列哪种食器？", "平底盘", "椭圆盘", 0, "爆炒菜使用平底盘装盛。"),
		new Quiz("菜形的搭配分为同形配和异形配，“荔枝鱿鱼卷”属于？", "异形配", "同形配", 0, "这类菜在形态上别具一种参差错落美。"),
		new Quiz("汉族古代食仪中带骨的菜肴应放在？", "两边", "左边", 1, "凡是陈设便餐，带骨的菜肴放在左边，切的纯肉放在右边。"),
		new Quiz("“黑醋”在西餐中使用很广，而它是由哪类原料所制？", "粮食类", "水果类", 1, "多以葡萄发酵后制成。"),
		new Quiz("有“二十一天的酒”之称的是以下哪一个？", "酒酿", "醋", 1, "其实把“醋”这个字分解开，得来的就是“二十一天的酒”。"),
		new Quiz("在我国，火腿有南北之分，其中“北腿”是出自哪里？", "浙江金华", "江苏如皋", 1, "是与“金华火腿”齐名的优质火腿。"),
		new Quiz("在创新菜中，有一道叫“心太软”，请问是什么原料作的？", "冬瓜和豆腐", "红枣和糯米", 1, "是去除枣核，塞入糯米，经蒸煮加工而成。"),
		new Quiz("广东名菜“白云猪手”其口味主要是？", "咸鲜", "甜酸", 1, "相传，此菜是一个和尚发明的。"),
		new Quiz("在煎鱼时，为了不使鱼皮粘锅，可以？", "锅面用姜擦", "油多且油温高", 0, "是一种相当有效的“土办法”。"),
		new Quiz("日本人，在烧制高汤时，会用一种名叫“昆布”的东西，以下哪个描写是对的？", "一种菌类", "一种藻类", 1, "是类似于“海带”的一种藻类品种。"),
		new Quiz("在西餐中，有“白色黄金”之称的是以下哪个？", "松茸", "松露", 1, "传说具有强壮阳作用，且香味迷人，价格远高于黄金。"),
		new Quiz("在意大利，有一种名贵的西餐用料，只用训练有素的狗和猪，才可以找到，是以下哪个？", "松茸", "松露", 1, "松露大多生长在土下一点五米以下，且数量少之又少，故价格昂贵。"),
		new Quiz("有一味中药叫“石决明”，请问和以下各样食物有关？", "海胆", "鲍鱼", 1, "鲍鱼的外壳“石决明”，有“清热降火”的作用。")
	};

	/**
	 * Three-choice quizzes. The integer argument in each entry lies in 0..2, one value per offered
	 * choice.
	 */
	public static final Quiz[] advancedQuizzes = {
		new Quiz("干煸是哪种菜系中颇具特色的一种烹制方法？", "湘菜", "鲁菜", "川菜", 2, "干煸是将丝、条、丁状原料放入锅中加热翻炒，使其脱水、成熟、干香的方法。"),
		new Quiz("炒是最常用的一种烹调方法，请问下列哪种不属于炒法？", "白炒", "红炒", "黑炒", 2, "红炒放酱油，如肉、猪肝等；白炒只放食盐，如鱼片、青菜等。"),
		new Quiz("刀工是烹调过程的一个重要组成部分，请问最基础的刀法是？", "劈", "切", "平片", 1, "切是刀身与原料呈垂直，有节奏地进刀，使原料均等断开的一些方法。"),
		new Quiz("杀鸡前，使用多少度的热水烫鸡毛最合适？", "一百二十度", "八十度", "六十度", 1, "烫鸡用不着刚开的水，用八十度左右的即可，这样既易拔毛，又不损皮。"),
		new Quiz("萝卜含糖量最多的部位在哪里？", "萝卜尾部", "萝卜顶部", "萝卜中部", 2, "萝卜中段含糖量多，质地脆嫩，可切丝用糖、醋拌凉菜，炒煮也很可口。"),
		new Quiz("以下哪种调料在煮饭时，往水里滴上几滴能增加色香？", "花椒水", "米酒", "醋", 2, "煮饭时往水里滴几滴醋，煮出的米饭会更加洁白、味香。"),
		new Quiz("哪种调料在煮面条时，往热水里加少量能防止面条变糊变烂？", "食用碱", "味精", "食盐", 2, "煮面条时，在热水中加少量食盐，煮出的面条就不易变糊变烂。"),
		new Quiz("煮羊肉时，放入下列何物同煮能去腥膻味？", "萝卜", "茄子", "活鱼", 0, "将一只萝卜钻些孔，入锅与羊肉同煮，可除去腥膻味。"),
		new Quiz("黄豆一定要煮好了吃，否则会对下列哪个器官有刺激作用？", "肾", "肠胃", "肺", 1, "黄豆一定要煮好了吃，否则就会发生恶心、呕吐、腹泻等中毒症状。"),
		new Quiz("麻婆豆腐的主要调料之一是花椒，请问花椒旧称？", "楚椒", "商椒", "秦椒", 2, "花椒旧称“秦椒”，是我国北方有名的麻辣味的调味品及油料作物。"),
		new Quiz("洗鱼时弄破了苦胆，应立即用以下何物洗刷？", "葡萄酒", "白酒", "黄酒", 1, "洗鱼时弄破了苦胆，若立即用白酒洗刷，就不会有苦腥味了。"),
		new Quiz("一般来说油温都用“成”来表示。热油锅俗称？", "五六成热", "七八成热", "九十成热", 1, "常用的油温可分三类：温油锅、热油锅、旺油锅。"),
		new Quiz("蒸是种重要的烹调方法，以下哪个不是蒸的秘诀？", "时间长", "时间短", "水多", 0, "火大、水多、时间短是蒸法七字诀。"),
		new Quiz("白切肉源于哪个民族？", "傣族", "食人族", "满族", 2, "白切肉源于满族，用去骨猪五花肉白煮而成。"),
		new Quiz("闽菜最具特色的烹调方法是？", "炖", "糟", "爆", 1, "闽菜的烹调方法擅长炒、溜、煎、煨，尤以糟最具特色。"),
		new Quiz("下列哪项不属于鲁菜形成的代表？", "烟台菜", "济南菜", "胶东菜", 0, "鲁菜是由济南和胶东两地的地方菜演化而成的，特点是清香、鲜嫩、味纯。"),
		new Quiz("何物不宜与栗子共食？", "牛肉", "鸡肉", "鸭肉", 0, "牛肉与栗子共食会引起呕吐。"),
		new Quiz("何物不宜与甲鱼共食？", "花菜", "空心菜", "苋菜", 2, "苋菜与甲鱼共食会中毒。"),
		new Quiz("要把牛肉炖烂，可往锅里加几片以下何物？", "土豆片", "萝卜片", "山楂片", 2, "在炖肉时往锅里加几片山楂片，再用文火慢慢炖煮，这样可使牛肉酥烂且味美。"),
		new Quiz("去皮的土豆放在冷水中容易变色，可加少许以下何物？", "醋", "糖", "酒", 0, "去皮的土豆应放冷水中，再向水中放少许醋，可使土豆不变色。"),
		new Quiz("用以下何物可去除米饭的糊焦味？", "姜", "蒜", "葱", 2, "米饭串烟时，插根葱在饭锅里，再盖上锅盖，过一会串烟味就会消除。"),
		new Quiz("下列何物宜与鳝鱼共吃？", "香菇", "茭白", "藕", 2, "鳝鱼与藕共吃对滋养身体有较高的功效。"),
		new Quiz("劈是六种刀法之一，下列哪种不属于劈功？", "直刀劈", "斜刀劈", "跟刀劈", 1, "劈可分直刀劈和跟刀劈两种。"),
		new Quiz("烧豆腐不宜放入？", "花椒", "葱", "酱油", 1, "豆腐与葱会起反应，破坏豆腐对人体的营养作用。"),
		new Quiz("炒青菜忌加下列哪种调味料？", "味精", "醋", "酒", 1, "否则营养价值大大降低。"),
		new Quiz("质量最佳的竹笋是？", "冬竹笋", "黑泥笋", "黄泥笋", 2, "黄泥笋味鲜肉细，质量最佳。"),
		new Quiz("我国哪里人把蚂蚱当做下酒菜？", "贵州", "广西", "云南", 2, "此为云南十八怪之一。"),
		new Quiz("淮扬菜是下列哪个菜系的别称？", "淮东菜", "淮北菜", "苏菜", 2, "苏菜又称淮扬菜，是四大菜系之一。"),
		new Quiz("哪一类的蔬菜不能吃？", "青番茄", "青苹果", "青辣椒", 0, "因含有龙葵碱，对胃肠黏膜有较强刺激作用，会引起呕吐、头晕、流涎等症状。"),
		new Quiz("以下哪一个，没有“清肝明目，改善视力”的功效？", "加应子", "枸杞子", "决明子", 0, "一种非常可口，老少皆宜的蜜饯，但并没有保健功效。"),
		new Quiz("“元鱼”其实是什么鱼？", "甲鱼", "胖头鱼", "河豚鱼", 0, "“元鱼”又称甲鱼或鳖。"),
		new Quiz("在日本，人们所说的“豚肉”是什么？", "牛肉", "猪肉", "河豚鱼肉", 1, "在日本，人们称猪肉为“豚肉”。"),
		new Quiz("日本人吃火锅，喜欢沾食什么原料后再吃？", "沙茶酱", "打匀的生鸡蛋", "花生酱", 1, "在日本，人们相当喜欢直接食用“生鸡蛋”。"),
		new Quiz("烹饪中，“上浆”的目的是什么？", "使原料变大", "保持色泽", "保持鲜嫩", 2, "其原理就好比给原料“穿一件保护衣”。"),
		new Quiz("相传“贵妃鸡翅”是杨贵妃自创的，所用的一种配料在当时烹饪中，从来没有，是什么？", "啤酒", "葡萄酒", "花雕酒", 1, "我国当时只有进贡的“葡萄酒”，所以也只有像杨贵妃这样的人，才能享用。"),
		new Quiz("在切牛肉片的时候，要？", "逆纹路切", "顺纹路切", "斜纹路切", 0, "牛肉纤维粗密，不采用逆纹路切，食用时难以咀嚼。"),
		new Quiz("咸肉很好吃，但一般太咸，如要在短时间内去掉多余的咸味，可采用什么方法？", "浸在热水里", "浸在淡盐水里", "浸在糖水里", 1, "这是利用了物理中的“渗透”原理。"),
		new Quiz("哪种生鸡蛋不容易坏？", "洗过的鸡蛋", "未洗过的鸡蛋", "有裂缝的鸡蛋", 1, "新鲜没有洗过的鸡蛋，表面有一层保护膜，使之不易变质。"),
		new Quiz("如何避免醋时间放长了生白？", "放入白酒", "放入黄酒", "加水", 1, "醋放久了要生白，为避免可放黄酒再放少许精盐。"),
		new Quiz("中国古代，最早有“厨神”美誉的是以下哪位？", "唐牛", "戴东官", "伊尹", 2, "此人既是商朝的丞相，又有“厨神”和“厨师之祖”之称。"),
		new Quiz("古今十大“残忍菜肴”排名第一的是？", "活吃猴脑", "油浇活驴肉", "活吞小白鼠", 0, "在我国南方地区，曾经相当受欢迎。"),
		new Quiz("“鱼肚”是一种名贵的烹饪材料，那它具体是鱼的哪一部份呢？", "鱼籽", "鱼漂", "鱼肠", 1, "品质较优的“鱼漂”，经洗晒即成为价格不菲的“鱼肚”。"),
		new Quiz("我国北方盛产“马哈鱼”，此鱼又称？", "三文鱼", "比目鱼", "石斑鱼", 0, "除“三文鱼”外，也可称其为“鲑鱼”。"),
		new Quiz("“素鳝丝”中的鳝丝，所采用的原料是什么？", "泥鳅", "粉条", "香菇", 2, "香菇除了色泽和鳝鱼相似，其口感，口味也极为相象。"),
		new Quiz("信仰“伊斯兰教”的人们，不可以食用？", "猪肉", "牛肉", "狗肉", 0, "“伊斯兰教”的一种风俗习惯。"),
		new Quiz("“满汉全席”最初出自哪个朝代？", "宋朝", "唐朝", "清朝", 2, "满汉全席起兴于清代，是集满族与汉族菜点之精华而形成的最著名的中华大宴。"),
		new Quiz("“孔府菜”是哪一菜系的重要组成部分？", "徽菜", "川菜", "鲁菜", 2, "“鲁菜”是由“孔府菜，胶东菜，济南菜”组成。"),
		new Quiz("对于“川菜”的起源，以下哪个是错误的？", "古代巴国", "古代楚国", "古代蜀国", 1, "“巴国”“蜀国”是川菜的真正发源地。"),
		new Quiz("哪三种菜系，是“粤菜”的重要组成部分？", "广州潮州东江", "广州汕头东江", "广州潮州汕头", 0, "“汕头菜”虽然很有名，但不是“粤菜”的三大组成部分。"),
		new Quiz("人们俗称的“长江三鲜”是以下哪一项？", "鲥鱼鲤鱼刀鱼", "河豚鲤鱼刀鱼", "鲥鱼河豚刀鱼", 2, "大量的捕捞，致使鱼类的大量减少，现在“长江三鲜”已越来越少。"),
		new Quiz("以下哪一项，吃的时候可以连鳞片一起吃？", "鲥鱼 鲤鱼", "刀鱼 鲥鱼", "刀鱼 黄鱼", 1, "这两种鱼在蒸煮之后，鳞片会化为“油脂”使之更加美味。"),
		new Quiz("人们俗称的“太湖三白”是以下哪一项？", "米虾白鲥鱼银鱼", "米虾白鲥鱼鲤鱼", "对虾白鲥鱼鲤鱼", 0, "“太湖三白”在江浙地区十分受欢迎。"),
		new Quiz("烹饪中有句话，“要想甜，加点什么”具体是以下哪一个？", "油", "碱", "盐", 2, "这是“味觉对比”所造成的一种现象。"),
		new Quiz("以下对“乌鸡”的叙述，不正确的是？", "皮黑", "爪黑", "毛黑", 2, "乌鸡素以“皮肤、骨骼、肌肉”均呈乌黑色而得名。"),
		new Quiz("下列哪个朝代奠定了中华美食基础？", "清", "商", "宋", 1, "商朝时，人们已经学会了煮、腌、蒸、烤等多种制作食物的方式。")
	};

	/**
	 * Four-choice quizzes. The integer argument in each entry lies in 0..3, one value per offered
	 * choice.
	 */
	public static final Quiz[] nutritionQuizzes = {
		new Quiz("哪一类的蔬菜不能吃？", "煮熟的四季豆", "半生的四季豆", "没煮熟的番茄", "煮熟的番茄", 1, "如食用没煮熟的四季豆，会引起中毒，导致头昏、呕吐，严重者甚至致人死亡。"),
		new Quiz("哪一类的蔬菜不能吃？", "发芽的土豆", "发芽的蒜头", "青皮红肉萝卜", "白色的扁豆", 0, "这类土豆与青番茄一样，含有龙葵碱，因此不应食用。"),
		new Quiz("哪一类的蔬菜食用后，会造成中毒？", "新鲜黄花菜", "新鲜黄芽菜", "新鲜黄豆芽", "新鲜的黄瓜", 0, "因含有水仙碱，进入人体后，经氧化使人出现腹痛、腹泻、呕吐等中毒症状。"),
		new Quiz("“夜盲症”是因为缺少什么营养元素才造成的？", "维生素Ｄ", "维生素Ｂ", "维生素Ｂ２", "维生素Ａ", 3, "素有“护眼之神”之称，是预防眼干、视力衰退、夜盲症的良方。"),
		new Quiz("那种水果有“止咳，润肺”等效用？", "葡萄", "猕猴桃", "梨", "芒果", 2, "梨肉香甜可口，肥嫩多汁，有清热解毒，润肺生津、止咳化痰等功效。"),
		new Quiz("哪种水果，有“维Ｃ之王”的美称？", "刺梨", "猕猴桃", "柚子", "柠檬", 1, "它虽有“维Ｃ之王”的美称，但刺梨含有的“维生素Ｃ”才是水果中最多的。"),
		new Quiz("哪种水果含有的“维生素Ｃ”含量最高？", "刺梨", "猕猴桃", "柚子", "柠檬", 0, "对慢性胃炎，肿瘤，慢性肝病等均有防治作用。"),
		new Quiz("秋天天气干燥，人容易产生疲劳感，这时因该多食用以下那种食物？", "菠萝", "榴莲", "柿子", "柑橘", 2, "柿子有润肺止咳、清热生津、化痰软坚之功效。"),
		new Quiz("吃大蒜后如何快去臭味？", "牛奶", "豆浆", "果汁", "可乐", 0, "吃大蒜后的口气难闻，喝一杯牛奶，大蒜臭味即可消除。"),
		new Quiz("腐竹的营养价值虽然高，但有些人尽量少吃，是以下哪种？", "老年痴呆症", "夜盲症", "肾炎病人", "胃炎病人", 2, "肾炎病人、肾功能不全者最好少吃，否则会引起血中非蛋白氮增高，加重病情。"),
		new Quiz("那么七成油温，是多少度？", "七十度", "一百四十度", "二百十度", "三百五十度", 2, "每成油温为三十度。"),
		new Quiz("烹饪时油温觉得太高，可以？", "倒入冷油", "倒入冷水", "倒入酱油", "倒入清酒", 0, "倒入冷油就可使油温下降，而倒入冷水或酱油则相当危险。"),
		new Quiz("“燕皮馄饨”是那里的特色小吃？", "上海", "北京", "福建", "云南", 2, "是福建地区相当有名的一种小吃，且历史相当悠久。"),
		new Quiz("中国哪里的人，最爱吃面食，最爱喝醋？", "山西人", "山东人", "西藏人", "湖南人", 0, "山西人爱吃面食和醋是出了名的，俗话说：“山西人交枪不交醋”。"),
		new Quiz("“馒头”最早是谁发明的？", "诸葛亮", "孟星", "戴东官", "伊尹", 0, "相传三国时期，蜀国在和南蛮交战时，诸葛亮发明了“馒头”。"),
		new Quiz("老话说得好，“天上龙肉，地下什么肉”？", "兔肉", "狗肉", "虎肉", "驴肉", 3, "“驴肉”美味可口，食用“驴肉”在我国北方地区相当普遍。"),
		new Quiz("老话说得好，“冬吃萝卜，夏吃什么，不用医生开药方”？", "葱", "蒜", "参", "姜", 3, "姜有兴奋、排汗降温、提神等作用；可缓解疲劳、乏力、厌食、腹痛等症状。"),
		new Quiz("“红烧葡萄”是用什么原料烧得？", "葡萄", "青鱼眼睛", "鹌鹑蛋", "甲鱼蛋", 1, "此菜是老上海的“代表菜”。"),
		new Quiz("哪种水果有，“闻起来臭，吃起来香”这一说法？", "番石榴", "山竹", "莲雾", "榴莲", 3, "一种产于热带的水果，果实有浓烈的“香味”，果肉甜美，有“果王”之称。"),
		new Quiz("中国海南省，人们喜欢嚼食一种食品，且还会上瘾，是以下哪个？", "椰果", "甘蔗", "槟榔", "榴莲", 2, "在我国“海南”地区，极受人们的喜欢，有“中国人自己的绿箭口香糖之称”。"),
		new Quiz("中国现有体型最大的“鸡”是那种？", "肯德鸡", "狼山鸡", "苏北草母鸡", "浦东三黄鸡", 1, "目前我国最大的鸡种。"),
		new Quiz("鉴别鱼类的新鲜程度，首先要观察的部位是？", "鱼唇", "鳞片", "鱼眼睛", "鱼鳃", 3, "新鲜的鱼鳃盖紧闭，鱼鳃色泽鲜红，有的还带血，无粘液和污物，无异味。"),
		new Quiz("下列哪个不属于中国“四大菜系”？", "鲁菜", "粤菜", "湘菜", "苏菜", 2, "中国“四大菜系”分别是川、粤、鲁、苏。"),
		new Quiz("下列哪种不是食醋？", "酒醋", "糖醋", "香醋", "米醋", 2, "食醋是以粮食、糖类或酒糟等为原料，经醋酸酵母菌发酵而成。"),
		new Quiz("龙虎斗是一道粤系名菜，以下哪种不是这道菜的原料？", "蛇肉", "猫肉", "鸡肉", "鸽肉", 3, "龙虎斗又名龙虎凤大烩，蛇肉为龙，猫肉为虎，鸡肉为凤。"),
		new Quiz("火候一般有旺火、中火、小火、文火四种，请问烩适用哪一种？", "小火", "文火", "旺火", "中火", 3, "中火的特点是火焰低而稳定，热度较高，火色红亮夺目。适用蒸、煮、烩。"),
		new Quiz("火候一般有旺火、中火、小火、文火四种，请问煎适用哪一种？", "中火", "小火", "旺火", "文火", 1, "其特点是火焰低而摇晃，呈红色，光度较暗，热气较大。一般用于煎、贴、摊。"),
		new Quiz("火候一般有旺火、中火、小火、文火四种，请问煨适用哪一种？", "小火", "中火", "旺火", "文火", 3, "其特点是火焰细小而时有起落，光度发暗，热气不大。适用于炖、焖、煨、焐。"),
		new Quiz("火候是决定煎鱼成败的关键，请问以下哪条诀窍是错误的？", "少翻搅", "锅热", "火温", "油多", 3, "煎鱼有秘诀，锅热油少，火温少翻搅。"),
		new Quiz("下列哪道菜不属于川菜？", "开水白菜", "粉蒸排骨", "白果烧鸡", "油爆双脆", 3, "油爆双脆是道著名鲁菜。"),
		new Quiz("下列哪道菜不属于粤菜？", "长寿菜", "皮片乳猪", "太爷鸡", "炊太极虾", 0, "长寿菜是道著名苏菜。"),
		new Quiz("下列哪道菜不属于鲁菜？", "百花大虾", "玻璃白菜", "带子上朝", "德州扒鸡", 1, "玻璃白菜是道著名粤菜。"),
		new Quiz("下列哪道菜不属于苏菜？", "松子鱼米", "芙蓉干贝", "八宝甜饭", "雪花豆腐", 1, "芙蓉干贝是道著名鲁菜。"),
		new Quiz("下列哪道菜不属于浙菜？", "叉烧鸭", "焖烧风螺", "五味白肉", "沛公狗肉", 3, "沛公狗肉是道著名苏菜。"),
		new Quiz("下列哪道菜不属于闽菜？", "七星丸", "鸿图鸭", "豌豆黄", "荤罗汉", 2, "豌豆黄是道著名浙菜。"),
		new Quiz("下列哪道菜不属于徽菜？", "问政山笋", "紫龙脱袍", "蟹粉狮子头", "葡萄鱼", 1, "紫龙脱袍是道著名湘菜。"),
		new Quiz("下列哪道菜不属于湘菜？", "无为熏鸭", "炒素什锦", "芙蓉鲫鱼", "红烧龟肉", 0, "无为熏鸭是道著名徽菜。"),
		new Quiz("下列哪项不属于粤菜形成的代表？", "东江菜", "广州菜", "汕头菜", "潮州菜", 2, "粤菜是以广州、潮州、东江三地的菜为代表而形成的。"),
		new Quiz("下列哪个菜系以烹制山野海味而闻名？", "湘菜", "浙菜", "闽菜", "徽菜", 3, "徽菜以烹制山野海味而闻名，烹调方法擅长于烧、焖、炖。"),
		new Quiz("下列哪个菜系享有“一菜一味，百菜百味”美誉？", "鲁菜", "闽菜", "川菜", "船菜", 2, "川菜擅长烤、烧、干煸、蒸，享有“一菜一味，百菜百味”的美誉。"),
		new Quiz("下列哪种不属于川菜中的“三椒”？", "胡椒", "泡椒", "辣椒", "花椒", 1, "川菜注重调味，离不开三椒（即辣椒、胡椒、花椒）和鲜姜。"),
		new Quiz("哪个国家的烹饪文化不属于世界三大烹饪体系？", "印度", "中国", "法国", "土耳其", 0, "中国、法国、土耳其并称世界三大烹饪体系。"),
		new Quiz("煮白灼虾的时候，在开水中放入以下何物为宜？", "山楂片", "藕片", "土豆片", "柠檬片", 3, "煮白灼虾的时候，在开水中放入柠檬片，可使虾肉更香，味更美且无腥味。"),
		new Quiz("龙虾下锅时用什么火候为宜？", "中火", "小火", "旺火", "文火", 2, "否则肉容易糟。"),
		new Quiz("下列哪项不属于我国古代的“山珍海味”？", "鲍鱼", "娃娃鱼", "象鼻", "熊掌", 1, "娃娃鱼稀有，但并未被作为食材。"),
		new Quiz("下列哪项不属于中国五大名宴？", "文会宴", "山海宴", "孔府宴", "烧尾宴", 1, "中国五大名宴还包括满汉全席和全鸭宴。"),
		new Quiz("受中国饮食文化影响最大的国家是？", "朝鲜", "越南", "日本", "印尼", 2, "早在公元八世纪中叶，唐朝高僧鉴真东渡日本，就带去了大量中国食品。"),
		new Quiz("福建的特色小吃“燕皮馄饨”相当有名，其中“燕皮”是由什么原料制作而成？", "上等面粉", "优质豆腐皮", "新鲜菜叶", "鲜鱼肉或猪肉", 3, "“燕皮馄饨”的特色，就是肉类经过加工制成馄饨皮。"),
		new Quiz("中国哪个地方的人，比较喜欢食用“臭冬瓜”这类带有臭味的食物？", "苏州人", "新疆人", "宁波人", "台湾人", 2, "带“臭”食物是当地人们在饮食上的喜好。"),
		new Quiz("有“液体面包”之称的是以下哪一个？", "牛奶", "豆浆", "米酒", "啤酒", 3, "啤酒含酒精不要，且营养丰富，故称之为“液体面包”。"),
		new Quiz("同一种食物，在不同的地方会有不同的称呼，在四川，人们称馄饨为什么？", "云吞", "饺子", "抄手", "双档", 2, "各地的饮食文化不同。"),
		new Quiz("发芽或发霉的花生会有毒，而这种毒素是以下哪一个？", "梅毒", "青霉素", "黄曲霉素", "麦粒素", 2, "是一种强致癌的毒素。"),
		new Quiz("“豆豉”是用什么原料发酵制成？", "赤豆", "黄豆", "纳豆", "绿豆", 1, "其貌不扬，但口味鲜美的烹饪材料。"),
		new Quiz("人们在缺少元素“碘”的时候，会得“粗脖子”病，这时该多食用什么食物来补充“碘”元素？", "山药", "苦瓜", "海带", "牛鞭", 2, "海带含有大量的碘元素，是一种相当好的健康食品。"),
		new Quiz("正宗的四川回锅肉，该取猪的哪一部分的肉制作？", "带皮前腿肉", "猪头肉", "坐臀肉", "里脊肉", 2, "肉质“有精有肥”，最适宜作回锅肉。"),
		new Quiz("“樟茶鸭子”是哪里的特色菜？", "湖南", "湖北", "南京", "四川", 3, "制作工艺繁琐，是一道相当有名的四川菜。"),
		new Quiz("西餐中，昂贵的“黑鱼子酱”是取至于那类鱼？", "鲑鱼", "鲟鱼", "金枪鱼", "安康鱼", 1, "鱼子酱分“红”和“黑”，而“黑鱼子酱”尤为昂贵。")
	};
	
	/**
	 * Returns this object to a new-game state so that it can be reused for another run without
	 * building a new one.
	 */
	public void reset() {
		level = 1;
		chapter = 0;
		// Level must be set before these two lines because both maxima are derived from it. At
		// level 1 they come to 100 energy and 20 stamina.
		energy = maxEnergy();
		stamina = maxStamina();
		experience = 0;
		money = 500;
		reputation = 50;
		
		for(int i=0; i<4; i++) titleLevels[i] = 0;
		// This clear has to come before the unlocks below: unlockDish writes only when an entry is
		// 0, so mastery left from an earlier game would otherwise survive.
		for(int i=0; i<49; i++) dishMastery[i] = 0;
		
		// Initial unlocks
		unlockDish(0); // 蛋炒饭
		unlockDish(1); // 酸辣汤
		
		for(int i=0; i<21; i++) inventory[i] = 0;
		
		for(int i=0; i<18; i++) learnedCombos[i] = 0;
		for(int i=0; i<10; i++) achievementFlags[i] = 0;
	}
	
	/**
	 * Hands the slot id and this object to GameRules and returns its result unchanged.
	 */
	public boolean loadSlot(int id) {
		return GameRules.loadSlot(id, this);
	}
	
	/**
	 * Hands the slot id and this object to GameRules and returns its result unchanged.
	 */
	public boolean saveSlot(int id) {
		return GameRules.saveSlot(id, this);
	}
	
	/**
	 * Integer division makes the per-level step grow by 1 every ten levels. Level 9 gives 100 + 8
	 * * 30 = 340, level 10 gives 100 + 9 * 31 = 379, and level 70 gives 100 + 69 * 37 = 2653.
	 */
	public int maxEnergy() {
		return 100 + ((level - 1) * (30 + (level / 10)));
	}
	
	/**
	 * Same shape as maxEnergy with smaller constants. Level 10 gives 20 + 9 * 6 = 74 and level 70
	 * gives 20 + 69 * 12 = 848.
	 */
	public int maxStamina() {
		return 20 + ((level - 1) * (5 + (level / 10)));
	}
	
	/**
	 * Grants at most one level per call. From 90, adding 30 gives 120, so level rises by one,
	 * experience drops to 20 and the method returns true. Adding 250 to 90 gives 340 and leaves
	 * 240 after the single level-up, so the next call levels again whatever the amount.
	 */
	public boolean addExperience(int amount) {
		experience += amount;
		if (experience > 99) {
			if (level < 70) { // Max level 70
				experience -= 100;
				level++;
				// Refill energy and stamina to the new maximum
				energy = maxEnergy();
				stamina = maxStamina();
				return true;
			}
			// At level 70 the overflow is discarded rather than banked, and the method returns
			// false.
			experience = 99; // Capped
		}
		return false;
	}
	
	/**
	 * Adds without bounds. The index must be 0..3 or the array access throws.
	 */
	public void addTitleLevel(int index, int count) {
		titleLevels[index] += count;
	}
	
	/**
	 * Both clamps run after the addition. 59,900 + 500 ends at 60,000 and 100 - 300 ends at 0.
	 */
	public void addMoney(int amount) {
		money += amount;
		if (money > 60000) money = 60000;
		if (money < 0) money = 0;
	}
	
	/**
	 * The cap is taken from the current level before adding. The method returns true only when the
	 * change would go below zero: energy 10 with -10 ends at 0 and returns false, while -11 also
	 * ends at 0 but returns true.
	 */
	public boolean changeEnergy(int amount) {
		int max = maxEnergy();
		energy += amount;
		if (energy > max) energy = max;
		if (energy < 0) {
			energy = 0;
			return true; // Energy out
		}
		return false;
	}
	
	/**
	 * Positive amounts are capped at maxStamina(). Negative amounts are subtracted with no lower
	 * clamp and nothing is returned.
	 */
	public void changeStamina(int amount) {
		int max = maxStamina();
		stamina += amount;
		if (stamina > max) stamina = max;
	}
	
	/**
	 * Adds with no clamp in either direction.
	 */
	public void addReputation(int amount) {
		reputation += amount;
	}
	
	/**
	 * Only moves a locked dish (0) to 1. Repeated calls, or calls on a dish that already has
	 * progress, leave the value untouched.
	 */
	public void unlockDish(int dishId) {
		if (dishMastery[dishId] == 0) {
			dishMastery[dishId] = 1; // Unlocked
		}
	}
	
	/**
	 * Counts every dish id whose mastery is above 0, which includes dishes raised from 0 by
	 * improveDish.
	 */
	public int countKnownDishes() {
		int count = 0;
		for(int i=0; i<49; i++) {
			if (dishMastery[i] > 0) count++;
		}
		return count;
	}
	
	/**
	 * Maps a position in the list of known dishes, in id order, back to a dish id. With dishes 0,
	 * 1 and 7 known, index 2 returns 7 and index 3 returns 49. The sentinel 49 equals the table
	 * length, and a negative index also falls through to it.
	 */
	public int getKnownDish(int index) {
		int count = 0;
		for(int i=0; i<49; i++) {
			if (dishMastery[i] > 0) {
				if (count == index) return i;
				count++;
			}
		}
		return 49;
	}
	
	/**
	 * Counts the combos learned.
	 */
	public int countLearnedCombos() {
		int count = 0;
		for(int i=0; i<18; i++) if (learnedCombos[i] > 0) count++;
		return count;
	}
	
	/**
	 * Zero-based position among learned combos, in id order. Returns 18 when the index is past
	 * the last one.
	 */
	public int getLearnedCombo(int index) {
		int count = 0;
		for(int i=0; i<18; i++) {
			if (learnedCombos[i] > 0) {
				if (count == index) return i;
				count++;
			}
		}
		return 18;
	}
	
	/**
	 * Stops at the first dish below its threshold. A dish with a grade of 2 needs 300, so a value
	 * of 1 (merely unlocked) fails. Thresholds up to grade 7 stay below the 900 at which
	 * improveDish stops adding.
	 */
	public boolean isComboComplete(int comboId) {
		Combo combo = combos[comboId];
		for(int i=0; i<combo.dishCount; i++) {
			int did = combo.dishIds[i];
			int rank = dishes[did].grade;
			// Every dish of the combo needs a mastery of at least 100 * (rank + 1)
			if (dishMastery[did] < 100 * (rank + 1)) return false;
		}
		return true;
	}
	
	/**
	 * Each dish contributes 20 * (grade + 1). Two dishes with grade 0 give 40, and dishes with
	 * grades 1 and 4 give 40 + 100 = 140.
	 */
	public int getComboValue(int comboId) {
		int val = 0;
		Combo combo = combos[comboId];
		for (int i = 0; i < combo.dishCount; i++) {
			val += dishes[combo.dishIds[i]].grade * 20 + 20;
		}
		return val;
	}
	
	/**
	 * Counts kinds with a positive quantity, so holding 5 of one item counts as 1.
	 */
	public int countOwnedItems() {
		int count = 0;
		for(int i=0; i<21; i++) if (inventory[i] > 0) count++;
		return count;
	}
	
	/**
	 * Zero-based position among held item kinds, in id order. Returns 21 when the index is past
	 * the last held kind.
	 */
	public int getOwnedItem(int index) {
		int count = 0;
		for(int i=0; i<21; i++) {
			if (inventory[i] > 0) {
				if (count == index) return i;
				count++;
			}
		}
		return 21;
	}
	
	/**
	 * The step shrinks as mastery grows: 12 below 100, then 8, 6, 5, 3 and 2 up to 900, and
	 * nothing from 900 up. A locked dish at 0 still receives 12, so this also makes it known. At
	 * 250 the step is 8, or 12 when knockout is true.
	 */
	public void improveDish(int dishId, boolean knockout) {
		// Progress depends on mastery level
		int progress = 0;
		if (dishMastery[dishId] < 100) progress = 12;
		else if (dishMastery[dishId] < 300 && dishMastery[dishId] >= 100) progress = 8;
		else if (dishMastery[dishId] < 500 && dishMastery[dishId] >= 300) progress = 6;
		else if (dishMastery[dishId] < 600 && dishMastery[dishId] >= 500) progress = 5;
		else if (dishMastery[dishId] < 800 && dishMastery[dishId] >= 600) progress = 3;
		else if (dishMastery[dishId] < 900 && dishMastery[dishId] >= 800) progress = 2;
		else return;
		
		// Integer division rounds the 1.5x bonus down, so 2 becomes 3, 3 becomes 4 and 5 becomes
		// 7.
		if (knockout) progress = progress * 3 / 2;
		
		dishMastery[dishId] += progress;
	}

	/**
	 * group 1 covers dishes 0 to 6 and group 7 covers 42 to 48. A group outside 1 to 7 indexes
	 * outside dishMastery and throws. Locked dishes are skipped so the bonus never unlocks
	 * anything.
	 */
	public void boostDishGroup(int group) {
		// Groups are 1-based blocks of 7 consecutive dishes
		int base = (group - 1) * 7;
		// Dish ids for group g run from 7 * (g - 1) to 7 * (g - 1) + 6. Group 3, for example,
		// touches dishes 14 to 20.
		for (int i = base; i < base + 7; i++) {
			if (dishMastery[i] > 0) {
				dishMastery[i] += 2;
			}
		}
	}

	/**
	 * Adds 200 to every known dish with no cap, so values can pass 900. After that improveDish
	 * adds nothing more to them.
	 */
	public void addMasteryToAll() {
		for (int i = 0; i < 49; i++) {
			if (dishMastery[i] > 0) {
				dishMastery[i] += 200;
			}
		}
	}

	/**
	 * Checks run in order and the first matching range wins. Chapter 10, chapters 13 to 22, and
	 * any unlisted chapter, including negative ones, fall to 6. For example, chapter 42 gives 5
	 * and chapter 60 gives 4.
	 */
	public int getChapterGroup() {
		if (chapter >= 0 && chapter <= 2) return 0;
		if (chapter >= 3 && chapter <= 4) return 1;
		if (chapter >= 5 && chapter <= 9) return 2;
		if (chapter >= 11 && chapter <= 12) return 3;
		if ((chapter >= 23 && chapter <= 24) || (chapter >= 35 && chapter <= 36) || (chapter >= 51)) return 4;
		if (chapter >= 41 && chapter <= 43) return 5;
		return 6;
	}
	
	/**
	 * orbId 0 and 1 each pick their own payload, and every other value, including negatives, picks
	 * the third. The text is sent as an SMS through the wireless messaging API.
	 */
	public boolean sendSms(int orbId) {
		String text;
		if (orbId == 0) text = "BILLING_CODE_1";
		else if (orbId == 1) text = "BILLING_CODE_2";
		else text = "BILLING_CODE_3";
		
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives the usual 1..12.
		int month = 1 + calendar.get(Calendar.MONTH);
		// The destination address depends on whether the current year and month are at or past a
		// fixed cutoff in the condition below.
		String target;
		if (year > 2007 || (year == 2007 && month == 12))
		{
		  target = "sms://1066000000";
		} else {
		  target = "sms://000000";
		}
		
		// Any exception while opening, building or sending ends in false, so the caller learns
		// only whether the send went through.
		try {
			MessageConnection messageConn = (MessageConnection) Connector.open(target);
			TextMessage message = (TextMessage) messageConn.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			messageConn.send(message);
			messageConn.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// Returns the event triggered by the given type and parameter in the current chapter, or 0 for none
	public int getNextEvent(int type, int param) {
		// type picks one block: 4, 2, 7 or 9, and any other type yields 0. Inside a block the
		// rules are tried top to bottom and the first match wins. With chapter 0, param 7, level
		// 5, money 200 and flag 5 still 0, both event 1 and event 41 qualify, but 1 is returned.
		if (type == 4) {
			if (chapter == 0 && param == 7) return 1;
			if (chapter == 5 && param == 9 && level >= 7) return 6;
			if ((chapter == 19 || chapter == 31) && param == 1 && level >= 24) return 20;
			if (chapter == 39 && param == 1) return 27;
			// From here to the end of this block the rules are tied to an achievement flag. Each
			// can fire in many chapters until its flag becomes nonzero.
			if (chapter < 10 && achievementFlags[5] == 0 && param == 7 && level >= 5 && this.money >= 200) return 41;
			if ((chapter < 15 || chapter == 25) && achievementFlags[0] == 0 && param == 4 && level >= 14 && this.money >= 100) return 36;
			// The chapter test admits chapters below 19, 27 to 30, and 37 to 40. The same ranges
			// are used for event 39 below.
			if (((chapter < 19) || (chapter < 31 && chapter >= 27) || (chapter < 41 && chapter >= 37)) && achievementFlags[7] == 0 && param == 7 && level >= 20) return 43;
			if (achievementFlags[9] == 0 && param == 9 && level >= 22) return 45;
			if (achievementFlags[4] == 0 && param == 9 && level >= 30 && this.money >= 300) return 40;
		} else if (type == 2) {
			if (chapter == 2 && param == 1 && level >= 4) return 3;
			if ((chapter == 20 || chapter == 32) && param == 1 && level >= 26) return 21;
			if (chapter < 10 && achievementFlags[1] == 0 && param == 12 && level >= 9 && this.money >= 200) return 37;
			if (((chapter < 19) || (chapter < 31 && chapter >= 27) || (chapter < 41 && chapter >= 37)) && achievementFlags[3] == 0 && param == 1 && level >= 18) return 39;
			if (achievementFlags[8] == 0 && param == 4 && level >= 25 && this.money >= 300) return 44;
			if (achievementFlags[6] == 0 && param == 12 && level >= 26 && this.money >= 800) return 42;
			if (achievementFlags[2] == 0 && param == 7 && level >= 28) return 38;
			// Requires the last title counter to be 0, level 50 or more, reputation outside
			// 36..55, and money strictly above 5000.
			if (titleLevels[3] == 0 && param == 12 && level >= 50 && (this.reputation >= 56 || this.reputation <= 35) && this.money > 5000) return 46;
		} else if (type == 7) {
			// Story events gated by an exact chapter and a minimum level. Where two chapters are
			// listed, such as 13 and 25, they map to the same event.
			if (chapter == 1 && param == 5 && level >= 2) return 2;
			if (chapter == 6 && param == 13 && level >= 8) return 7;
			if (chapter == 8 && param == 13 && level >= 11) return 9;
			if (chapter == 10 && param == 13 && level >= 15) return 11;
			if (chapter == 12 && param == 13 && level >= 16) return 13;
			if ((chapter == 13 || chapter == 25) && param == 14) return 14;
			if ((chapter == 14 || chapter == 26) && param == 13 && level >= 18) return 15;
			if ((chapter == 17 || chapter == 29) && param == 6 && level >= 21) return 18;
			if ((chapter == 21 || chapter == 33) && param == 5) return 22;
			if ((chapter == 22 || chapter == 34) && param == 0 && level >= 27) return 23;
			if ((chapter == 23 || chapter == 35) && param == 3 && level >= 30) return 24;
			if ((chapter == 24 || chapter == 36) && param == 14 && level >= 34) return 25;
			if (chapter == 40 && param == 8 && level >= 21) return 28;
			if (chapter == 43 && param == 11 && level >= 23) return 31;
			if (chapter == 44 && param == 14 && level >= 28) return 32;
			if (chapter == 45 && param == 0 && level >= 30) return 33;
			if (chapter == 46 && param == 5 && level >= 32) return 34;
			if (chapter == 47 && param == 8 && level >= 34) return 35;
			if (chapter == 51 && param == 8 && level >= 38) return 47;
			if (chapter == 52 && param == 8 && level >= 42) return 48;
			if (chapter == 53 && param == 3 && level >= 45) return 49;
			if (chapter == 55 && param == 13 && level >= 42) return 51;
			if (chapter == 56 && param == 3 && level >= 45) return 52;
			if (chapter == 57 && param == 3 && level >= 38) return 53;
			if (chapter == 58 && param == 3 && level >= 42) return 54;
			if (chapter == 59 && param == 3 && level >= 45) return 55;
		} else if (type == 9) {
			// Same chapter-tied pattern as the type 7 block. Several rules here, such as those for
			// events 4, 12, 17 and 30, have no level requirement.
			if (chapter == 3 && param == 8) return 4;
			if (chapter == 4 && param == 8 && level >= 5) return 5;
			if (chapter == 7 && param == 13 && level >= 9) return 8;
			if (chapter == 9 && param == 13 && level >= 13) return 10;
			if (chapter == 11 && param == 13) return 12;
			if ((chapter == 15 || chapter == 27) && param == 13 && level >= 19) return 16;
			if ((chapter == 16 || chapter == 28) && param == 13) return 17;
			if ((chapter == 18 || chapter == 30) && param == 6 && level >= 22) return 19;
			if ((chapter == 37 || chapter == 38) && param == 13 && level >= 19) return 26;
			if (chapter == 41 && param == 11 && level >= 22) return 29;
			if (chapter == 42 && param == 11) return 30;
			if (chapter == 54 && param == 13 && level >= 38) return 50;
		}
		return 0;
	}
}
