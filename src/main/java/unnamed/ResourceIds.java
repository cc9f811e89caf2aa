/*
 * Holds fixed integer identifiers grouped into nested classes, plus one array that repeats some of
 * them. There are no methods, so the only code that runs is the one static initializer at the end.
 * Every int field is a compile-time constant whose name repeats its value, and callers read the
 * fields directly. The compiler copies such constants into the calling classes, so a changed value
 * reaches a caller only when that caller is recompiled as well. The blocks cover value ranges that
 * do not overlap and rise from one block to the next, so a value alone tells which block holds it,
 * while ResIdsBlockL is the only block with state set at run time.
 */
package unnamed;

/**
 * Only nested classes are declared here, so the outer class serves as a namespace. It has no
 * fields or methods of its own and, being final, cannot be extended to add any.
 */
public final class ResourceIds {
    /**
     * Nineteen constants from 2130969192 to 2130969680, not contiguous: two at the bottom, then a
     * run of seventeen. Because every name embeds its value, a changed value also needs a renamed
     * field, otherwise name and value disagree and a search by number finds the wrong field.
     */
    public static final class ResIdsBlockA {
        /**
         * This value and the next one are also written as literals at index 2 and index 3 of
         * ResIdsBlockL.idArray. The array does not reference these fields, so changing a value
         * here leaves the array unchanged.
         */
        public final static int resId2130969192 = 2130969192;
        public final static int resId2130969193 = 2130969193;
        /**
         * A gap of 471 separates this value from the previous one (2130969664 - 2130969193). From
         * here to the end of the class, each line is exactly one above the line before.
         */
        public final static int resId2130969664 = 2130969664;
        public final static int resId2130969665 = 2130969665;
        public final static int resId2130969666 = 2130969666;
        /**
         * The third value repeated as a literal in ResIdsBlockL.idArray, where it is the last of
         * five elements, at index 4.
         */
        public final static int resId2130969667 = 2130969667;
        public final static int resId2130969668 = 2130969668;
        public final static int resId2130969669 = 2130969669;
        public final static int resId2130969670 = 2130969670;
        public final static int resId2130969671 = 2130969671;
        public final static int resId2130969672 = 2130969672;
        public final static int resId2130969673 = 2130969673;
        public final static int resId2130969674 = 2130969674;
        public final static int resId2130969675 = 2130969675;
        public final static int resId2130969676 = 2130969676;
        public final static int resId2130969677 = 2130969677;
        public final static int resId2130969678 = 2130969678;
        public final static int resId2130969679 = 2130969679;
        /**
         * Highest value in this block. The next block starts at 2131034118, so any value between
         * the two has no field in this file.
         */
        public final static int resId2130969680 = 2130969680;
    }
    /**
     * Holds a single constant. Wrapping it in its own class still gives it the distinct qualified
     * name ResIdsBlockB.resId2131034118.
     */
    public static final class ResIdsBlockB {
        /**
         * Public static final with a constant initializer, so the value is fixed at compile time.
         * Reading it does not initialize this class, because the compiler places the number
         * directly in the reading code.
         */
        public final static int resId2131034118 = 2131034118;
    }
    /**
     * Seventeen constants forming one unbroken run, 2131100531 through 2131100547. The count
     * checks as last minus first plus one: 2131100547 - 2131100531 + 1 = 17.
     */
    public static final class ResIdsBlockC {
        public final static int resId2131100531 = 2131100531;
        public final static int resId2131100532 = 2131100532;
        public final static int resId2131100533 = 2131100533;
        public final static int resId2131100534 = 2131100534;
        public final static int resId2131100535 = 2131100535;
        public final static int resId2131100536 = 2131100536;
        public final static int resId2131100537 = 2131100537;
        public final static int resId2131100538 = 2131100538;
        public final static int resId2131100539 = 2131100539;
        public final static int resId2131100540 = 2131100540;
        public final static int resId2131100541 = 2131100541;
        public final static int resId2131100542 = 2131100542;
        public final static int resId2131100543 = 2131100543;
        public final static int resId2131100544 = 2131100544;
        public final static int resId2131100545 = 2131100545;
        public final static int resId2131100546 = 2131100546;
        public final static int resId2131100547 = 2131100547;
    }
    /**
     * Twenty constants from 2131166479 to 2131166502. The run breaks once, after 2131166482, and
     * resumes at 2131166487, so the four values in between have no field.
     */
    public static final class ResIdsBlockD {
        public final static int resId2131166479 = 2131166479;
        public final static int resId2131166480 = 2131166480;
        public final static int resId2131166481 = 2131166481;
        public final static int resId2131166482 = 2131166482;
        /**
         * First value after the gap. A field added for one of the skipped values keeps the
         * ascending order only if it goes above this line.
         */
        public final static int resId2131166487 = 2131166487;
        public final static int resId2131166488 = 2131166488;
        public final static int resId2131166489 = 2131166489;
        public final static int resId2131166490 = 2131166490;
        public final static int resId2131166491 = 2131166491;
        public final static int resId2131166492 = 2131166492;
        public final static int resId2131166493 = 2131166493;
        public final static int resId2131166494 = 2131166494;
        public final static int resId2131166495 = 2131166495;
        public final static int resId2131166496 = 2131166496;
        public final static int resId2131166497 = 2131166497;
        public final static int resId2131166498 = 2131166498;
        public final static int resId2131166499 = 2131166499;
        public final static int resId2131166500 = 2131166500;
        public final static int resId2131166501 = 2131166501;
        public final static int resId2131166502 = 2131166502;
    }
    /**
     * The largest block, with 213 constants between 2131231277 and 2131231858, made of several
     * ascending runs separated by gaps. Each field is independent, so removing one makes only
     * source that names it fail to compile. Ascending order holds throughout, which shows where a
     * new value belongs.
     */
    public static final class ResIdsBlockE {
        /**
         * Lowest value of this block. It and the next field form a pair that stands apart from the
         * runs below.
         */
        public final static int resId2131231277 = 2131231277;
        public final static int resId2131231278 = 2131231278;
        /**
         * Stands alone: the values on either side differ from it by 34 and 21, so it belongs to no
         * run.
         */
        public final static int resId2131231312 = 2131231312;
        public final static int resId2131231333 = 2131231333;
        public final static int resId2131231334 = 2131231334;
        /**
         * Start of a run of 32 consecutive values ending at 2131231401.
         */
        public final static int resId2131231370 = 2131231370;
        public final static int resId2131231371 = 2131231371;
        public final static int resId2131231372 = 2131231372;
        public final static int resId2131231373 = 2131231373;
        public final static int resId2131231374 = 2131231374;
        public final static int resId2131231375 = 2131231375;
        public final static int resId2131231376 = 2131231376;
        public final static int resId2131231377 = 2131231377;
        public final static int resId2131231378 = 2131231378;
        public final static int resId2131231379 = 2131231379;
        public final static int resId2131231380 = 2131231380;
        public final static int resId2131231381 = 2131231381;
        public final static int resId2131231382 = 2131231382;
        public final static int resId2131231383 = 2131231383;
        public final static int resId2131231384 = 2131231384;
        public final static int resId2131231385 = 2131231385;
        public final static int resId2131231386 = 2131231386;
        public final static int resId2131231387 = 2131231387;
        public final static int resId2131231388 = 2131231388;
        public final static int resId2131231389 = 2131231389;
        public final static int resId2131231390 = 2131231390;
        public final static int resId2131231391 = 2131231391;
        public final static int resId2131231392 = 2131231392;
        public final static int resId2131231393 = 2131231393;
        public final static int resId2131231394 = 2131231394;
        public final static int resId2131231395 = 2131231395;
        public final static int resId2131231396 = 2131231396;
        public final static int resId2131231397 = 2131231397;
        public final static int resId2131231398 = 2131231398;
        public final static int resId2131231399 = 2131231399;
        public final static int resId2131231400 = 2131231400;
        public final static int resId2131231401 = 2131231401;
        /**
         * Six consecutive values, 2131231427 to 2131231432, followed by a gap of 15 to the next
         * run.
         */
        public final static int resId2131231427 = 2131231427;
        public final static int resId2131231428 = 2131231428;
        public final static int resId2131231429 = 2131231429;
        public final static int resId2131231430 = 2131231430;
        public final static int resId2131231431 = 2131231431;
        public final static int resId2131231432 = 2131231432;
        /**
         * Start of a run of 131 consecutive values ending at 2131231577, the longest unbroken
         * stretch in this file.
         */
        public final static int resId2131231447 = 2131231447;
        public final static int resId2131231448 = 2131231448;
        public final static int resId2131231449 = 2131231449;
        public final static int resId2131231450 = 2131231450;
        public final static int resId2131231451 = 2131231451;
        public final static int resId2131231452 = 2131231452;
        public final static int resId2131231453 = 2131231453;
        public final static int resId2131231454 = 2131231454;
        public final static int resId2131231455 = 2131231455;
        public final static int resId2131231456 = 2131231456;
        public final static int resId2131231457 = 2131231457;
        public final static int resId2131231458 = 2131231458;
        public final static int resId2131231459 = 2131231459;
        public final static int resId2131231460 = 2131231460;
        public final static int resId2131231461 = 2131231461;
        public final static int resId2131231462 = 2131231462;
        public final static int resId2131231463 = 2131231463;
        public final static int resId2131231464 = 2131231464;
        public final static int resId2131231465 = 2131231465;
        public final static int resId2131231466 = 2131231466;
        public final static int resId2131231467 = 2131231467;
        public final static int resId2131231468 = 2131231468;
        public final static int resId2131231469 = 2131231469;
        public final static int resId2131231470 = 2131231470;
        public final static int resId2131231471 = 2131231471;
        public final static int resId2131231472 = 2131231472;
        public final static int resId2131231473 = 2131231473;
        public final static int resId2131231474 = 2131231474;
        public final static int resId2131231475 = 2131231475;
        public final static int resId2131231476 = 2131231476;
        public final static int resId2131231477 = 2131231477;
        public final static int resId2131231478 = 2131231478;
        public final static int resId2131231479 = 2131231479;
        public final static int resId2131231480 = 2131231480;
        public final static int resId2131231481 = 2131231481;
        public final static int resId2131231482 = 2131231482;
        public final static int resId2131231483 = 2131231483;
        public final static int resId2131231484 = 2131231484;
        public final static int resId2131231485 = 2131231485;
        public final static int resId2131231486 = 2131231486;
        public final static int resId2131231487 = 2131231487;
        public final static int resId2131231488 = 2131231488;
        public final static int resId2131231489 = 2131231489;
        public final static int resId2131231490 = 2131231490;
        public final static int resId2131231491 = 2131231491;
        public final static int resId2131231492 = 2131231492;
        public final static int resId2131231493 = 2131231493;
        public final static int resId2131231494 = 2131231494;
        public final static int resId2131231495 = 2131231495;
        public final static int resId2131231496 = 2131231496;
        public final static int resId2131231497 = 2131231497;
        public final static int resId2131231498 = 2131231498;
        public final static int resId2131231499 = 2131231499;
        public final static int resId2131231500 = 2131231500;
        public final static int resId2131231501 = 2131231501;
        public final static int resId2131231502 = 2131231502;
        public final static int resId2131231503 = 2131231503;
        public final static int resId2131231504 = 2131231504;
        public final static int resId2131231505 = 2131231505;
        public final static int resId2131231506 = 2131231506;
        public final static int resId2131231507 = 2131231507;
        public final static int resId2131231508 = 2131231508;
        public final static int resId2131231509 = 2131231509;
        public final static int resId2131231510 = 2131231510;
        public final static int resId2131231511 = 2131231511;
        public final static int resId2131231512 = 2131231512;
        public final static int resId2131231513 = 2131231513;
        public final static int resId2131231514 = 2131231514;
        public final static int resId2131231515 = 2131231515;
        public final static int resId2131231516 = 2131231516;
        public final static int resId2131231517 = 2131231517;
        public final static int resId2131231518 = 2131231518;
        public final static int resId2131231519 = 2131231519;
        public final static int resId2131231520 = 2131231520;
        public final static int resId2131231521 = 2131231521;
        public final static int resId2131231522 = 2131231522;
        public final static int resId2131231523 = 2131231523;
        public final static int resId2131231524 = 2131231524;
        public final static int resId2131231525 = 2131231525;
        public final static int resId2131231526 = 2131231526;
        public final static int resId2131231527 = 2131231527;
        public final static int resId2131231528 = 2131231528;
        public final static int resId2131231529 = 2131231529;
        public final static int resId2131231530 = 2131231530;
        public final static int resId2131231531 = 2131231531;
        public final static int resId2131231532 = 2131231532;
        public final static int resId2131231533 = 2131231533;
        public final static int resId2131231534 = 2131231534;
        public final static int resId2131231535 = 2131231535;
        public final static int resId2131231536 = 2131231536;
        public final static int resId2131231537 = 2131231537;
        public final static int resId2131231538 = 2131231538;
        public final static int resId2131231539 = 2131231539;
        public final static int resId2131231540 = 2131231540;
        public final static int resId2131231541 = 2131231541;
        public final static int resId2131231542 = 2131231542;
        public final static int resId2131231543 = 2131231543;
        public final static int resId2131231544 = 2131231544;
        public final static int resId2131231545 = 2131231545;
        public final static int resId2131231546 = 2131231546;
        public final static int resId2131231547 = 2131231547;
        public final static int resId2131231548 = 2131231548;
        public final static int resId2131231549 = 2131231549;
        public final static int resId2131231550 = 2131231550;
        public final static int resId2131231551 = 2131231551;
        public final static int resId2131231552 = 2131231552;
        public final static int resId2131231553 = 2131231553;
        public final static int resId2131231554 = 2131231554;
        public final static int resId2131231555 = 2131231555;
        public final static int resId2131231556 = 2131231556;
        public final static int resId2131231557 = 2131231557;
        public final static int resId2131231558 = 2131231558;
        public final static int resId2131231559 = 2131231559;
        public final static int resId2131231560 = 2131231560;
        public final static int resId2131231561 = 2131231561;
        public final static int resId2131231562 = 2131231562;
        public final static int resId2131231563 = 2131231563;
        public final static int resId2131231564 = 2131231564;
        public final static int resId2131231565 = 2131231565;
        public final static int resId2131231566 = 2131231566;
        public final static int resId2131231567 = 2131231567;
        public final static int resId2131231568 = 2131231568;
        public final static int resId2131231569 = 2131231569;
        public final static int resId2131231570 = 2131231570;
        public final static int resId2131231571 = 2131231571;
        public final static int resId2131231572 = 2131231572;
        public final static int resId2131231573 = 2131231573;
        public final static int resId2131231574 = 2131231574;
        public final static int resId2131231575 = 2131231575;
        public final static int resId2131231576 = 2131231576;
        public final static int resId2131231577 = 2131231577;
        /**
         * Lone value 2131231700. After a gap of 3, a run of eight follows, from 2131231703 to
         * 2131231710.
         */
        public final static int resId2131231700 = 2131231700;
        public final static int resId2131231703 = 2131231703;
        public final static int resId2131231704 = 2131231704;
        public final static int resId2131231705 = 2131231705;
        public final static int resId2131231706 = 2131231706;
        public final static int resId2131231707 = 2131231707;
        public final static int resId2131231708 = 2131231708;
        public final static int resId2131231709 = 2131231709;
        public final static int resId2131231710 = 2131231710;
        /**
         * Final run of 30 values, 2131231829 to 2131231858. Together with the earlier runs this
         * accounts for all 213 fields: 2 + 1 + 2 + 32 + 6 + 131 + 1 + 8 + 30 = 213.
         */
        public final static int resId2131231829 = 2131231829;
        public final static int resId2131231830 = 2131231830;
        public final static int resId2131231831 = 2131231831;
        public final static int resId2131231832 = 2131231832;
        public final static int resId2131231833 = 2131231833;
        public final static int resId2131231834 = 2131231834;
        public final static int resId2131231835 = 2131231835;
        public final static int resId2131231836 = 2131231836;
        public final static int resId2131231837 = 2131231837;
        public final static int resId2131231838 = 2131231838;
        public final static int resId2131231839 = 2131231839;
        public final static int resId2131231840 = 2131231840;
        public final static int resId2131231841 = 2131231841;
        public final static int resId2131231842 = 2131231842;
        public final static int resId2131231843 = 2131231843;
        public final static int resId2131231844 = 2131231844;
        public final static int resId2131231845 = 2131231845;
        public final static int resId2131231846 = 2131231846;
        public final static int resId2131231847 = 2131231847;
        public final static int resId2131231848 = 2131231848;
        public final static int resId2131231849 = 2131231849;
        public final static int resId2131231850 = 2131231850;
        public final static int resId2131231851 = 2131231851;
        public final static int resId2131231852 = 2131231852;
        public final static int resId2131231853 = 2131231853;
        public final static int resId2131231854 = 2131231854;
        public final static int resId2131231855 = 2131231855;
        public final static int resId2131231856 = 2131231856;
        public final static int resId2131231857 = 2131231857;
        /**
         * Highest value in ResIdsBlockE. ResIdsBlockF begins at 2131428678, well above it, so the
         * two blocks never share a value.
         */
        public final static int resId2131231858 = 2131231858;
    }
    /**
     * Sixty-two constants: a run of 61 from 2131428678 to 2131428738, then one value 963 higher.
     */
    public static final class ResIdsBlockF {
        public final static int resId2131428678 = 2131428678;
        public final static int resId2131428679 = 2131428679;
        public final static int resId2131428680 = 2131428680;
        public final static int resId2131428681 = 2131428681;
        public final static int resId2131428682 = 2131428682;
        public final static int resId2131428683 = 2131428683;
        public final static int resId2131428684 = 2131428684;
        public final static int resId2131428685 = 2131428685;
        public final static int resId2131428686 = 2131428686;
        public final static int resId2131428687 = 2131428687;
        public final static int resId2131428688 = 2131428688;
        public final static int resId2131428689 = 2131428689;
        public final static int resId2131428690 = 2131428690;
        public final static int resId2131428691 = 2131428691;
        public final static int resId2131428692 = 2131428692;
        public final static int resId2131428693 = 2131428693;
        public final static int resId2131428694 = 2131428694;
        public final static int resId2131428695 = 2131428695;
        public final static int resId2131428696 = 2131428696;
        public final static int resId2131428697 = 2131428697;
        public final static int resId2131428698 = 2131428698;
        public final static int resId2131428699 = 2131428699;
        public final static int resId2131428700 = 2131428700;
        public final static int resId2131428701 = 2131428701;
        public final static int resId2131428702 = 2131428702;
        public final static int resId2131428703 = 2131428703;
        public final static int resId2131428704 = 2131428704;
        public final static int resId2131428705 = 2131428705;
        public final static int resId2131428706 = 2131428706;
        public final static int resId2131428707 = 2131428707;
        public final static int resId2131428708 = 2131428708;
        public final static int resId2131428709 = 2131428709;
        public final static int resId2131428710 = 2131428710;
        public final static int resId2131428711 = 2131428711;
        public final static int resId2131428712 = 2131428712;
        public final static int resId2131428713 = 2131428713;
        public final static int resId2131428714 = 2131428714;
        public final static int resId2131428715 = 2131428715;
        public final static int resId2131428716 = 2131428716;
        public final static int resId2131428717 = 2131428717;
        public final static int resId2131428718 = 2131428718;
        public final static int resId2131428719 = 2131428719;
        public final static int resId2131428720 = 2131428720;
        public final static int resId2131428721 = 2131428721;
        public final static int resId2131428722 = 2131428722;
        public final static int resId2131428723 = 2131428723;
        public final static int resId2131428724 = 2131428724;
        public final static int resId2131428725 = 2131428725;
        public final static int resId2131428726 = 2131428726;
        public final static int resId2131428727 = 2131428727;
        public final static int resId2131428728 = 2131428728;
        public final static int resId2131428729 = 2131428729;
        public final static int resId2131428730 = 2131428730;
        public final static int resId2131428731 = 2131428731;
        public final static int resId2131428732 = 2131428732;
        public final static int resId2131428733 = 2131428733;
        public final static int resId2131428734 = 2131428734;
        public final static int resId2131428735 = 2131428735;
        public final static int resId2131428736 = 2131428736;
        public final static int resId2131428737 = 2131428737;
        public final static int resId2131428738 = 2131428738;
        /**
         * Far above the run just before it. Since each field is independent, that distance has no
         * effect on how the constant is read.
         */
        public final static int resId2131429701 = 2131429701;
    }
    /**
     * Five consecutive values, 2131492949 to 2131492953.
     */
    public static final class ResIdsBlockG {
        public final static int resId2131492949 = 2131492949;
        public final static int resId2131492950 = 2131492950;
        public final static int resId2131492951 = 2131492951;
        public final static int resId2131492952 = 2131492952;
        public final static int resId2131492953 = 2131492953;
    }
    /**
     * Two consecutive values, 2131558414 and 2131558415.
     */
    public static final class ResIdsBlockH {
        public final static int resId2131558414 = 2131558414;
        public final static int resId2131558415 = 2131558415;
    }
    /**
     * Fifteen consecutive values in one unbroken run, 2131624391 to 2131624405.
     */
    public static final class ResIdsBlockI {
        public final static int resId2131624391 = 2131624391;
        public final static int resId2131624392 = 2131624392;
        public final static int resId2131624393 = 2131624393;
        public final static int resId2131624394 = 2131624394;
        public final static int resId2131624395 = 2131624395;
        public final static int resId2131624396 = 2131624396;
        public final static int resId2131624397 = 2131624397;
        public final static int resId2131624398 = 2131624398;
        public final static int resId2131624399 = 2131624399;
        public final static int resId2131624400 = 2131624400;
        public final static int resId2131624401 = 2131624401;
        public final static int resId2131624402 = 2131624402;
        public final static int resId2131624403 = 2131624403;
        public final static int resId2131624404 = 2131624404;
        public final static int resId2131624405 = 2131624405;
    }
    /**
     * Thirty-five constants: a run of 34 from 2131952621 to 2131952654, then a last field whose
     * value is lower than all of them.
     */
    public static final class ResIdsBlockJ {
        /**
         * Lowest value of the run. Each following line adds one, up to 2131952654.
         */
        public final static int resId2131952621 = 2131952621;
        public final static int resId2131952622 = 2131952622;
        public final static int resId2131952623 = 2131952623;
        public final static int resId2131952624 = 2131952624;
        public final static int resId2131952625 = 2131952625;
        public final static int resId2131952626 = 2131952626;
        public final static int resId2131952627 = 2131952627;
        public final static int resId2131952628 = 2131952628;
        public final static int resId2131952629 = 2131952629;
        public final static int resId2131952630 = 2131952630;
        public final static int resId2131952631 = 2131952631;
        public final static int resId2131952632 = 2131952632;
        public final static int resId2131952633 = 2131952633;
        public final static int resId2131952634 = 2131952634;
        public final static int resId2131952635 = 2131952635;
        public final static int resId2131952636 = 2131952636;
        public final static int resId2131952637 = 2131952637;
        public final static int resId2131952638 = 2131952638;
        public final static int resId2131952639 = 2131952639;
        public final static int resId2131952640 = 2131952640;
        public final static int resId2131952641 = 2131952641;
        public final static int resId2131952642 = 2131952642;
        public final static int resId2131952643 = 2131952643;
        public final static int resId2131952644 = 2131952644;
        public final static int resId2131952645 = 2131952645;
        public final static int resId2131952646 = 2131952646;
        public final static int resId2131952647 = 2131952647;
        public final static int resId2131952648 = 2131952648;
        public final static int resId2131952649 = 2131952649;
        public final static int resId2131952650 = 2131952650;
        public final static int resId2131952651 = 2131952651;
        public final static int resId2131952652 = 2131952652;
        public final static int resId2131952653 = 2131952653;
        public final static int resId2131952654 = 2131952654;
        /**
         * Out of ascending order: 2131952369 is 252 below the first field of this block. Each
         * field has its own initializer, so field order in the source changes no value.
         */
        public final static int resId2131952369 = 2131952369;
    }
    /**
     * Seventeen constants in four runs. These are 2132017832 to 2132017840 (nine values) and
     * 2132017978 to 2132017981 (four values), then the pairs 2132018098 to 2132018099 and
     * 2132018573 to 2132018574.
     */
    public static final class ResIdsBlockK {
        public final static int resId2132017832 = 2132017832;
        public final static int resId2132017833 = 2132017833;
        public final static int resId2132017834 = 2132017834;
        public final static int resId2132017835 = 2132017835;
        public final static int resId2132017836 = 2132017836;
        public final static int resId2132017837 = 2132017837;
        public final static int resId2132017838 = 2132017838;
        public final static int resId2132017839 = 2132017839;
        public final static int resId2132017840 = 2132017840;
        /**
         * Begins the second run, 138 above the end of the first (2132017978 - 2132017840).
         */
        public final static int resId2132017978 = 2132017978;
        public final static int resId2132017979 = 2132017979;
        public final static int resId2132017980 = 2132017980;
        public final static int resId2132017981 = 2132017981;
        /**
         * A pair starting 117 above the previous run's end at 2132017981.
         */
        public final static int resId2132018098 = 2132018098;
        public final static int resId2132018099 = 2132018099;
        /**
         * Last pair, starting 474 above 2132018099. The value on the next line, 2132018574, is the
         * largest in the file.
         */
        public final static int resId2132018573 = 2132018573;
        public final static int resId2132018574 = 2132018574;
    }
    /**
     * Unlike the other blocks, this one pairs an array with small int constants. It is also the
     * only nested class with a static initializer, so it is the only one whose fields are not all
     * fixed at compile time.
     */
    public static final class ResIdsBlockL {
        /**
         * Not a compile-time constant. The static initializer below assigns it once, when
         * ResIdsBlockL is first initialized, and final forbids any later reassignment of the
         * reference. Reading this field triggers that initialization, while reading code0 to code4
         * alone does not, because their values are copied into the caller.
         */
        public final static int[] idArray;
        /**
         * The five code fields take each value from 0 to 4 exactly once, in scrambled order in the
         * source. No code in this class ties a given code to a given element of idArray.
         */
        public final static int code4 = 4;
        public final static int code2 = 2;
        /**
         * As compile-time constants these can serve as case labels in a switch. The elements of
         * idArray cannot, because they are set at run time.
         */
        public final static int code1 = 1;
        public final static int code3 = 3;
        /**
         * With code0 at 0 and code4 at 4, every code value c satisfies 0 <= c < idArray.length
         * (5). Any of them used as an index into idArray stays within bounds.
         */
        public final static int code0 = 0;
        static {
            // Array creation and assignment run once, when the class is initialized, before any
            // code can read idArray. The last three elements equal resId2130969192,
            // resId2130969193 and resId2130969667 of ResIdsBlockA but are written as literals, so
            // the two places must be edited together to stay equal. The first two elements match
            // no field in this file.
            idArray = new int[]{16843071, 16843072, 2130969192, 2130969193, 2130969667};
        }
    }
}
