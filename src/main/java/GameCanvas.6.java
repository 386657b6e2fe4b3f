import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {

    public static final Size boxSize = new Size(128, 96);
    private GameState player;

    private int battleTurn = 0;

    /**
     * Builds the story log for player.chapter; each entry ends in a newline, and the entry for the
     * latest chapter comes first.
     */
    public final String buildLog() {
        String result = "";
        int chapter = player.chapter;
        // Thresholds run downward, so a higher chapter adds every entry below it too. Chapter 3
        // gives four entries: thresholds 2, 1 and 0, then the closing one.
        if (chapter > 46) result += "记录：重创川帮，和无瑕等人恩断义绝。孟仁这傻小子还被英姬逼疯了，看孟星你还不出来找我？最后的大战就要开始了。\n";
        if (chapter > 45) result += "记录：我的厨艺已经今非昔比，杀掉了孔府族长为碧儿报了仇。接下来就是找孟星要厨神秘录了。\n";
        if (chapter > 44) result += "记录：原来这一切都是唐吟的诡计，活该他也被孟星骗了。看他那熊样，就放他和冷珊一马吧。\n";
        if (chapter > 43) result += "记录：英姬居然有了我的骨肉，高丽太后答应我，只要我能拿回厨神秘录，就把英姬许配给我。\n";
        if (chapter > 42) result += "记录：不知是因为喝醉了酒，还是真的喜欢她，我竟然和英姬...\n";
        if (chapter > 41) result += "记录：原来英姬是高丽公主，还主动对我示好，难道她是为了厨神秘录才这样对我的？\n";
        if (chapter > 40) result += "记录：连白老庄主都误会我，幸好是英姬救了我。现在也只能跟着她了，这里似乎不是中原境内。\n";
        if (chapter > 39) result += "记录：中原厨艺界开始通缉我了，我又有伤在身，该何去何从呢？\n";
        if (chapter > 38) result += "记录：这帮满口仁义的所谓正派竟逼死了碧儿，杀了薛帮主也不能消我心头之恨，这仇我一定要报！\n";
        // This block only counts in chapters 16–24 or 28–36. Chapters 25–27, 37 and 38 skip it
        // all. Chapter 30 gets the three entries for thresholds 15–17 here, then all fifteen from
        // 14 down to 0.
        if (chapter > 23 && chapter < 25 || chapter > 35 && chapter < 37) result += "记录：见到了传说中的厨神孟星，还意外弄清了我的身世，原来我是青翼之子青枫！最后的大战就要开始了。\n";
        if (chapter > 22 && chapter < 25 || chapter > 34 && chapter < 37) result += "记录：虽然及时赶到，还是中了黑暗左护法与薛帮主的诡计，神仙姐姐为了救我们被抓，只能找厨神求助了。\n";
        if (chapter > 21 && chapter < 25 || chapter > 33 && chapter < 37) result += "记录：居然中了他们的调虎离山之计，得赶快赶到孔府阻止他们的阴谋得逞！\n";
        if (chapter > 20 && chapter < 25 || chapter > 32 && chapter < 37) result += "记录：蒙面人和薛帮主打算联手偷袭川帮，我要赶紧去通知他们小心防备。\n";
        if (chapter > 19 && chapter < 25 || chapter > 31 && chapter < 37) result += "记录：看样子唐吟并不知道东瀛会馆的事情，难道这中间还有其他玄机？\n";
        if (chapter > 18 && chapter < 25 || chapter > 30 && chapter < 37) result += "记录：薛帮主竟然和东瀛狗贼勾结在一起，这件事情越来越复杂了。\n";
        if (chapter > 17 && chapter < 25 || chapter > 29 && chapter < 37) result += "记录：粤帮果然有些古怪，等晚上再偷偷潜入查个明白。\n";
        if (chapter > 16 && chapter < 25 || chapter > 28 && chapter < 37) result += "记录：冷珊主动要求陪我一起去查明真相，看来她也有温柔的一面。该怎么查呢？先从一脸坏相的薛帮主入手吧。\n";
        if (chapter > 15 && chapter < 25 || chapter > 27 && chapter < 37) result += "记录：白老庄主根本就没有病危，这一定是黑暗料理界的阴谋，我许诺在一个月内把事情查清楚。\n";
        if (chapter > 14) result += "记录：因为厨神秘录丢失的事，我被软禁了，等碧儿从山庄回来应该就能说明一切了吧。\n";
        if (chapter > 13) result += "记录：总算救出了碧儿，原来唐吟是奸相唐牛的后人，怪不得会对中原厨艺界恨之入骨。\n";
        if (chapter > 12) result += "记录：黑暗料理界实在太无耻了，他们竟然为了厨神秘录绑架了碧儿，我一定要把她救回来！\n";
        if (chapter > 11) result += "记录：厨神秘录果然博大精深，不过我更担心的是碧儿和白老庄主。\n";
        if (chapter > 10) result += "记录：为了对付黑暗料理界，神仙姐姐受她爹孟星之命拿出了厨神秘录供大家修习。暂时是被困在一品堂了，我怎么总觉得有点不对劲呢？\n";
        if (chapter > 9) result += "记录：山庄来信说白老庄主身体抱恙，碧儿先赶回去了，我开完大会也得赶紧回去瞧瞧。\n";
        if (chapter > 8) result += "记录：厨界大会真是惊心动魄，中原厨艺界和黑暗料理界大战一场。我最近的苦练没有白费，赢了那个丑大厨黑暗味使。不过黑暗教主唐吟非常厉害，好像还跟冷珊关系匪浅。\n";
        if (chapter > 7) result += "记录：在这儿又见到了神仙姐姐，原来她是厨神孟星的女儿无瑕，我还跟她弟弟孟仁结拜为异性兄弟。和他们同行的英姬长得挺妖艳的。\n";
        if (chapter > 6) result += "记录：陪着碧儿来一品堂参加大会，又见到了冷珊，还是对我那么凶，哼！先四处逛逛吧。\n";
        if (chapter > 5) result += "记录：有个长相奇丑的大厨竟然利用罂粟壳来吸引顾客，让顾客对他的菜式上瘾，真是厨艺界的败类。\n";
        if (chapter > 4) result += "记录：白老庄主居然是位慈祥的老人，不但传授了我几样素菜菜谱，还委托我协助碧儿去参加厨界大会。我要勤加练习，不能给山庄丢脸。\n";
        if (chapter > 3) result += "记录：见到了温柔美丽的碧儿小姐，原来她和我一样都是孤儿。没想到白老庄主以前竟是黑暗料理界的天王，有机会真想见识一下他老人家的风采。\n";
        if (chapter > 2) result += "记录：在市场被恶霸打伤，幸亏净素山庄的大小姐把晕倒路边的我带回来养伤。不知这位善良的小姐长什么样？我要去好好谢谢她。\n";
        if (chapter > 1) result += "记录：去川帮挑战厨艺惨败给了黄聪，没想到这家伙年纪轻轻就这么厉害，就是有点小心眼，他师父川帮帮主叶开倒是为人宽厚。最开心的是邂逅了神仙姐姐，不知何时才能再见到她？\n";
        if (chapter > 0) result += "记录：在酒馆遇到江南一品堂的冷大小姐，这姑娘泼辣无比还瞧不起人，我一定会出人头地给你看！\n";
        // Always added, even when the chapter is zero or negative, so the result is never empty.
        result += "记录：娘又托梦给我，让我修习爹爹留下的菜谱。虽然不知道原因，但娘的话我一定会照做。\n";
        return result;
    }
}
