/*
 * Holds two groups of public constants and no methods: int positions named INDEX_1 to INDEX_248,
 * whose values run from 0 to 62, and int arrays named STYLEABLE_1 to STYLEABLE_125, each holding
 * from zero to 125 values. A caller reads one value by indexing an array with an INDEX constant,
 * as in STYLEABLE_20[INDEX_17], which yields the entry at position 1. Nothing in the class records
 * which index goes with which array, so the caller must supply that pairing. Every non-empty array
 * lists its values in ascending order, and where an array mixes the range 16842752 to 16844165
 * with the range 2130968576 to 2130969556, the smaller range comes first. Nothing changes after
 * class initialization unless a caller writes an array element, because final fixes each array
 * reference but not its contents.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the indices of single attributes within them.
 */
public final class StyleableIds {
  /**
   * Each INDEX constant is a static final int set from a literal, so the compiler copies its value
   * into every class that uses it. A changed value here does not reach callers until they are
   * recompiled, and reading one does not initialize this class. The value 30 is in range only for
   * arrays with at least 31 entries, such as STYLEABLE_18, STYLEABLE_25 or STYLEABLE_115. With
   * STYLEABLE_117, which has 30 entries ending at position 29, it throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int INDEX_1=30;

  /**
   * Shares the value 7 with INDEX_18, so the compiler treats the two as the same constant, and one
   * switch statement cannot use both as case labels because duplicate case constants are rejected.
   */
  public static final int INDEX_2=7;

  public static final int INDEX_3=3;

  /**
   * Position 39 needs an array of at least 40 entries. In STYLEABLE_25, which has 42, it reads
   * 2130969340, while STYLEABLE_34 and STYLEABLE_36 also reach it but hold different values there.
   */
  public static final int INDEX_4=39;

  public static final int INDEX_5=31;

  public static final int INDEX_6=8;

  public static final int INDEX_7=4;

  public static final int INDEX_8=40;

  public static final int INDEX_9=32;

  public static final int INDEX_10=5;

  public static final int INDEX_11=41;

  public static final int INDEX_12=33;

  /**
   * Zero is in range for every array except STYLEABLE_4, which is empty. For the one-entry arrays
   * such as STYLEABLE_2, it is the only valid position.
   */
  public static final int INDEX_13=0;

  public static final int INDEX_14=6;

  public static final int INDEX_15=42;

  public static final int INDEX_16=34;

  public static final int INDEX_17=1;

  public static final int INDEX_18=7;

  public static final int INDEX_19=43;

  public static final int INDEX_20=35;

  public static final int INDEX_21=2;

  public static final int INDEX_22=8;

  public static final int INDEX_23=44;

  /**
   * Same value as INDEX_13. Each zero-valued constant reads the first entry of whatever array it
   * is paired with, so equal constants can still be used with different arrays and yield different
   * values.
   */
  public static final int INDEX_24=0;

  public static final int INDEX_25=36;

  public static final int INDEX_26=3;

  public static final int INDEX_27=9;

  /**
   * Position 45 lies beyond the 42 entries of STYLEABLE_25, so only STYLEABLE_18, STYLEABLE_33,
   * STYLEABLE_34, STYLEABLE_36, STYLEABLE_58 and STYLEABLE_115 are long enough for it.
   */
  public static final int INDEX_28=45;

  public static final int INDEX_29=1;

  public static final int INDEX_30=37;

  public static final int INDEX_31=4;

  public static final int INDEX_32=0;

  public static final int INDEX_33=10;

  public static final int INDEX_34=46;

  public static final int INDEX_35=2;

  public static final int INDEX_36=39;

  public static final int INDEX_37=5;

  /**
   * Position 12 is the last valid position of STYLEABLE_22 and STYLEABLE_24, which have 13 entries
   * each; in STYLEABLE_22 it reads 2130969334.
   */
  public static final int INDEX_38=12;

  public static final int INDEX_39=47;

  public static final int INDEX_40=3;

  public static final int INDEX_41=40;

  public static final int INDEX_42=6;

  public static final int INDEX_43=14;

  public static final int INDEX_44=48;

  public static final int INDEX_45=4;

  public static final int INDEX_46=41;

  public static final int INDEX_47=7;

  public static final int INDEX_48=49;

  public static final int INDEX_49=5;

  public static final int INDEX_50=8;

  public static final int INDEX_51=0;

  public static final int INDEX_52=50;

  public static final int INDEX_53=6;

  public static final int INDEX_54=0;

  public static final int INDEX_55=9;

  public static final int INDEX_56=51;

  public static final int INDEX_57=7;

  public static final int INDEX_58=1;

  public static final int INDEX_59=0;

  public static final int INDEX_60=0;

  public static final int INDEX_61=52;

  public static final int INDEX_62=8;

  public static final int INDEX_63=2;

  public static final int INDEX_64=0;

  public static final int INDEX_65=0;

  public static final int INDEX_66=1;

  /**
   * Paired with STYLEABLE_115, position 55 yields 2130969363, the first of five consecutive values
   * that follow 2130969331 and 2130969334 at positions 53 and 54.
   */
  public static final int INDEX_67=55;

  public static final int INDEX_68=9;

  public static final int INDEX_69=3;

  public static final int INDEX_70=1;

  public static final int INDEX_71=1;

  public static final int INDEX_72=2;

  public static final int INDEX_73=56;

  public static final int INDEX_74=10;

  public static final int INDEX_75=4;

  public static final int INDEX_76=2;

  public static final int INDEX_77=2;

  public static final int INDEX_78=0;

  public static final int INDEX_79=3;

  public static final int INDEX_80=57;

  public static final int INDEX_81=11;

  public static final int INDEX_82=5;

  public static final int INDEX_83=3;

  public static final int INDEX_84=3;

  public static final int INDEX_85=1;

  public static final int INDEX_86=4;

  /**
   * Only six arrays have more than 58 entries: STYLEABLE_18, STYLEABLE_33, STYLEABLE_34,
   * STYLEABLE_36, STYLEABLE_58 and STYLEABLE_115. In STYLEABLE_115, position 58 holds 2130969366.
   */
  public static final int INDEX_87=58;

  public static final int INDEX_88=6;

  public static final int INDEX_89=4;

  public static final int INDEX_90=2;

  public static final int INDEX_91=5;

  public static final int INDEX_92=59;

  public static final int INDEX_93=5;

  public static final int INDEX_94=3;

  public static final int INDEX_95=6;

  public static final int INDEX_96=60;

  public static final int INDEX_97=3;

  public static final int INDEX_98=0;

  public static final int INDEX_99=0;

  public static final int INDEX_100=6;

  public static final int INDEX_101=4;

  public static final int INDEX_102=7;

  public static final int INDEX_103=61;

  public static final int INDEX_104=10;

  public static final int INDEX_105=5;

  public static final int INDEX_106=8;

  /**
   * The largest INDEX value. Position 62 is the final one of STYLEABLE_115, whose 63 entries end
   * with 2130969387. Inserting a value into that array before its end moves this position onto a
   * different value, and appending one leaves it where it is.
   */
  public static final int INDEX_107=62;

  public static final int INDEX_108=0;

  public static final int INDEX_109=0;

  public static final int INDEX_110=0;

  public static final int INDEX_111=11;

  public static final int INDEX_112=6;

  public static final int INDEX_113=9;

  public static final int INDEX_114=1;

  public static final int INDEX_115=1;

  public static final int INDEX_116=1;

  public static final int INDEX_117=7;

  public static final int INDEX_118=10;

  public static final int INDEX_119=0;

  public static final int INDEX_120=2;

  public static final int INDEX_121=2;

  public static final int INDEX_122=0;

  public static final int INDEX_123=8;

  public static final int INDEX_124=11;

  public static final int INDEX_125=1;

  public static final int INDEX_126=3;

  public static final int INDEX_127=3;

  /**
   * Position 1 needs an array with at least two entries, so it is out of range for STYLEABLE_4 and
   * for the sixteen one-entry arrays.
   */
  public static final int INDEX_128=1;

  public static final int INDEX_129=9;

  public static final int INDEX_130=12;

  public static final int INDEX_131=2;

  public static final int INDEX_132=4;

  public static final int INDEX_133=4;

  public static final int INDEX_134=13;

  public static final int INDEX_135=5;

  public static final int INDEX_136=5;

  public static final int INDEX_137=0;

  /**
   * Reads 16843552 from STYLEABLE_33 but 16843190 from STYLEABLE_36, because the two arrays part
   * ways after position 12.
   */
  public static final int INDEX_138=14;

  public static final int INDEX_139=6;

  public static final int INDEX_140=6;

  public static final int INDEX_141=1;

  public static final int INDEX_142=15;

  public static final int INDEX_143=7;

  public static final int INDEX_144=7;

  public static final int INDEX_145=16;

  public static final int INDEX_146=8;

  public static final int INDEX_147=8;

  public static final int INDEX_148=0;

  public static final int INDEX_149=0;

  public static final int INDEX_150=17;

  public static final int INDEX_151=9;

  public static final int INDEX_152=9;

  public static final int INDEX_153=1;

  public static final int INDEX_154=1;

  public static final int INDEX_155=18;

  public static final int INDEX_156=10;

  public static final int INDEX_157=10;

  public static final int INDEX_158=2;

  public static final int INDEX_159=19;

  public static final int INDEX_160=11;

  public static final int INDEX_161=11;

  public static final int INDEX_162=0;

  public static final int INDEX_163=3;

  public static final int INDEX_164=20;

  public static final int INDEX_165=12;

  public static final int INDEX_166=12;

  public static final int INDEX_167=1;

  public static final int INDEX_168=4;

  public static final int INDEX_169=21;

  public static final int INDEX_170=13;

  /**
   * Position 13 is one past the end of STYLEABLE_22 and STYLEABLE_24, so pairing it with either
   * throws ArrayIndexOutOfBoundsException.
   */
  public static final int INDEX_171=13;

  public static final int INDEX_172=2;

  public static final int INDEX_173=5;

  public static final int INDEX_174=22;

  public static final int INDEX_175=14;

  public static final int INDEX_176=14;

  public static final int INDEX_177=6;

  public static final int INDEX_178=23;

  public static final int INDEX_179=0;

  public static final int INDEX_180=15;

  public static final int INDEX_181=15;

  public static final int INDEX_182=0;

  public static final int INDEX_183=7;

  public static final int INDEX_184=24;

  public static final int INDEX_185=1;

  public static final int INDEX_186=16;

  public static final int INDEX_187=0;

  public static final int INDEX_188=16;

  public static final int INDEX_189=1;

  public static final int INDEX_190=25;

  public static final int INDEX_191=2;

  public static final int INDEX_192=17;

  public static final int INDEX_193=1;

  /**
   * Position 19 is the last of STYLEABLE_54 and STYLEABLE_56, which have 20 entries each. It reads
   * 2130969542 in the first and 2130969541 in the second.
   */
  public static final int INDEX_194=19;

  public static final int INDEX_195=2;

  public static final int INDEX_196=26;

  public static final int INDEX_197=3;

  public static final int INDEX_198=18;

  /**
   * Position 20 is one past the end of STYLEABLE_54 and STYLEABLE_56. It is the last valid
   * position of the 21-entry arrays STYLEABLE_17 and STYLEABLE_65, reading 2130969458 and
   * 2130969378 respectively.
   */
  public static final int INDEX_199=20;

  public static final int INDEX_200=27;

  public static final int INDEX_201=4;

  public static final int INDEX_202=19;

  public static final int INDEX_203=0;

  public static final int INDEX_204=28;

  public static final int INDEX_205=5;

  public static final int INDEX_206=20;

  public static final int INDEX_207=0;

  public static final int INDEX_208=0;

  public static final int INDEX_209=29;

  public static final int INDEX_210=6;

  public static final int INDEX_211=21;

  public static final int INDEX_212=1;

  public static final int INDEX_213=30;

  public static final int INDEX_214=7;

  public static final int INDEX_215=22;

  public static final int INDEX_216=0;

  public static final int INDEX_217=2;

  public static final int INDEX_218=31;

  public static final int INDEX_219=23;

  public static final int INDEX_220=1;

  public static final int INDEX_221=0;

  public static final int INDEX_222=32;

  public static final int INDEX_223=24;

  public static final int INDEX_224=1;

  public static final int INDEX_225=33;

  public static final int INDEX_226=0;

  public static final int INDEX_227=25;

  public static final int INDEX_228=2;

  public static final int INDEX_229=34;

  public static final int INDEX_230=1;

  public static final int INDEX_231=26;

  public static final int INDEX_232=3;

  public static final int INDEX_233=35;

  public static final int INDEX_234=27;

  public static final int INDEX_235=0;

  public static final int INDEX_236=4;

  public static final int INDEX_237=0;

  public static final int INDEX_238=36;

  /**
   * Position 28 is the last valid one of STYLEABLE_1, whose 29 entries end with 2130969490.
   */
  public static final int INDEX_239=28;

  public static final int INDEX_240=1;

  public static final int INDEX_241=5;

  public static final int INDEX_242=1;

  public static final int INDEX_243=37;

  public static final int INDEX_244=29;

  public static final int INDEX_245=2;

  public static final int INDEX_246=6;

  public static final int INDEX_247=2;

  /**
   * Position 38 is in range for STYLEABLE_25 and the six longer arrays; in STYLEABLE_25 it reads
   * 2130969334, one place before the value INDEX_4 reaches.
   */
  public static final int INDEX_248=38;

  /**
   * Static final arrays are not compile-time constants, so unlike the INDEX values they are built
   * in the static initializer, in declaration order, when the class is first initialized. This
   * array has 29 entries, positions 0 to 28. The value 2130968894 sits at position 12 here but at
   * position 1 in STYLEABLE_20 and position 3 in STYLEABLE_11, so a position found in one array
   * cannot be reused for another.
   */
  public static final int[] STYLEABLE_1= new int[] {
    2130968639,
    2130968646,
    2130968647,
    2130968802,
    2130968803,
    2130968804,
    2130968805,
    2130968806,
    2130968807,
    2130968843,
    2130968867,
    2130968868,
    2130968894,
    2130968984,
    2130968990,
    2130968996,
    2130968997,
    2130969000,
    2130969013,
    2130969034,
    2130969148,
    2130969214,
    2130969279,
    2130969296,
    2130969297,
    2130969381,
    2130969384,
    2130969480,
    2130969490
  };
  /**
   * One entry, so only position 0 is valid. Its value 16842931 is also the first entry of
   * STYLEABLE_38 and STYLEABLE_60.
   */
  public static final int[] STYLEABLE_2= new int[] {
    16842931
  };
  /**
   * One entry. The value 16843071 also appears at position 0 of STYLEABLE_24 and at position 11 of
   * STYLEABLE_33.
   */
  public static final int[] STYLEABLE_3= new int[] {
    16843071
  };
  /**
   * Has length 0, so a loop over it runs no times, and any subscript, even an INDEX constant equal
   * to 0, throws ArrayIndexOutOfBoundsException.
   */
  public static final int[] STYLEABLE_4= new int[] {

  };
  /**
   * Six entries, all from the larger range. Its first two values, 2130968639 and 2130968646, also
   * open STYLEABLE_1.
   */
  public static final int[] STYLEABLE_5= new int[] {
    2130968639,
    2130968646,
    2130968764,
    2130968984,
    2130969384,
    2130969490
  };
  public static final int[] STYLEABLE_6= new int[] {
    2130968917,
    2130969019
  };
  /**
   * Eight entries, positions 0 to 7: one smaller-range value at position 0 followed by seven
   * larger-range values.
   */
  public static final int[] STYLEABLE_7= new int[] {
    16842994,
    2130968693,
    2130968694,
    2130969136,
    2130969137,
    2130969210,
    2130969344,
    2130969346
  };
  /**
   * Holds the same six values in the same order as STYLEABLE_106, yet the two are separate array
   * objects. Comparing them with == gives false while java.util.Arrays.equals gives true, and
   * writing an element of one leaves the other unchanged.
   */
  public static final int[] STYLEABLE_8= new int[] {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };
  public static final int[] STYLEABLE_9= new int[] {
    16842960,
    16843161
  };
  /**
   * Four entries, all in the smaller range. Its first value, 16843161, is the only entry of
   * STYLEABLE_107 and the second entry of STYLEABLE_9.
   */
  public static final int[] STYLEABLE_10= new int[] {
    16843161,
    16843849,
    16843850,
    16843851
  };
  public static final int[] STYLEABLE_11= new int[] {
    16842964,
    16843919,
    16844096,
    2130968894,
    2130968918,
    2130969126,
    2130969127,
    2130969375
  };
  public static final int[] STYLEABLE_12= new int[] {
    2130969369,
    2130969370,
    2130969372,
    2130969373
  };
  public static final int[] STYLEABLE_13= new int[] {
    2130969124,
    2130969125
  };
  public static final int[] STYLEABLE_14= new int[] {
    16843033,
    2130969360,
    2130969478,
    2130969479
  };
  public static final int[] STYLEABLE_15= new int[] {
    16843074,
    2130969474,
    2130969475,
    2130969476
  };
  public static final int[] STYLEABLE_16= new int[] {
    16842804,
    16843117,
    16843118,
    16843119,
    16843120,
    16843666,
    16843667
  };
  /**
   * 21 entries, positions 0 to 20. The four values that end STYLEABLE_113 all occur here too, at
   * positions 15, 16, 19 and 20, so those two arrays need different indices for the same value.
   */
  public static final int[] STYLEABLE_17= new int[] {
    16842804,
    2130968633,
    2130968634,
    2130968635,
    2130968636,
    2130968637,
    2130968876,
    2130968877,
    2130968878,
    2130968879,
    2130968881,
    2130968882,
    2130968883,
    2130968884,
    2130968941,
    2130968964,
    2130968972,
    2130969056,
    2130969129,
    2130969430,
    2130969458
  };
  /**
   * At 125 entries the longest array, so every INDEX value, at most 62, is in range for it. Its
   * first two values are from the smaller range and the other 123 from the larger.
   */
  public static final int[] STYLEABLE_18= new int[] {
    16842839,
    16842926,
    2130968576,
    2130968577,
    2130968578,
    2130968579,
    2130968580,
    2130968581,
    2130968582,
    2130968583,
    2130968584,
    2130968585,
    2130968586,
    2130968587,
    2130968588,
    2130968590,
    2130968591,
    2130968592,
    2130968593,
    2130968594,
    2130968595,
    2130968596,
    2130968597,
    2130968598,
    2130968599,
    2130968600,
    2130968601,
    2130968602,
    2130968603,
    2130968604,
    2130968605,
    2130968606,
    2130968610,
    2130968612,
    2130968613,
    2130968614,
    2130968615,
    2130968632,
    2130968669,
    2130968686,
    2130968687,
    2130968688,
    2130968689,
    2130968690,
    2130968696,
    2130968697,
    2130968721,
    2130968730,
    2130968772,
    2130968773,
    2130968774,
    2130968775,
    2130968776,
    2130968777,
    2130968778,
    2130968785,
    2130968786,
    2130968793,
    2130968815,
    2130968858,
    2130968863,
    2130968864,
    2130968869,
    2130968871,
    2130968886,
    2130968887,
    2130968890,
    2130968891,
    2130968893,
    2130968996,
    2130969012,
    2130969132,
    2130969133,
    2130969134,
    2130969135,
    2130969138,
    2130969139,
    2130969140,
    2130969141,
    2130969142,
    2130969143,
    2130969144,
    2130969145,
    2130969146,
    2130969237,
    2130969238,
    2130969239,
    2130969278,
    2130969280,
    2130969301,
    2130969303,
    2130969304,
    2130969305,
    2130969322,
    2130969325,
    2130969327,
    2130969328,
    2130969357,
    2130969358,
    2130969396,
    2130969441,
    2130969443,
    2130969444,
    2130969445,
    2130969447,
    2130969448,
    2130969449,
    2130969450,
    2130969453,
    2130969454,
    2130969492,
    2130969493,
    2130969494,
    2130969495,
    2130969534,
    2130969544,
    2130969545,
    2130969546,
    2130969547,
    2130969548,
    2130969549,
    2130969550,
    2130969551,
    2130969552,
    2130969553
  };
  public static final int[] STYLEABLE_19= new int[] {
    2130968640,
    2130968650,
    2130968652,
    2130968998,
    2130969180,
    2130969218,
    2130969533
  };
  /**
   * Eleven entries. Its last three values form STYLEABLE_52 in the same order, so position 8 here
   * matches position 0 there.
   */
  public static final int[] STYLEABLE_20= new int[] {
    2130968648,
    2130968894,
    2130968929,
    2130968930,
    2130968931,
    2130968932,
    2130968933,
    2130968991,
    2130969231,
    2130969233,
    2130969234
  };
  public static final int[] STYLEABLE_21= new int[] {
    2130968648,
    2130968894,
    2130969026,
    2130969029,
    2130969031,
    2130969032,
    2130969035,
    2130969047,
    2130969048,
    2130969049,
    2130969055,
    2130969188
  };
  /**
   * 13 entries, positions 0 to 12. The values at positions 11 and 12 are the pair that makes up
   * STYLEABLE_72.
   */
  public static final int[] STYLEABLE_22= new int[] {
    16843840,
    2130968648,
    2130968659,
    2130968660,
    2130968661,
    2130968662,
    2130968663,
    2130968665,
    2130968666,
    2130968667,
    2130968978,
    2130969331,
    2130969334
  };
  public static final int[] STYLEABLE_23= new int[] {
    2130968619
  };
  public static final int[] STYLEABLE_24= new int[] {
    16843071,
    16843072,
    2130968707,
    2130968708,
    2130968709,
    2130968711,
    2130968712,
    2130968713,
    2130968808,
    2130968809,
    2130968810,
    2130968811,
    2130968812
  };
  /**
   * 42 entries, positions 0 to 41. Seven smaller-range values come first, so the first
   * larger-range value, 2130968724, is at position 7.
   */
  public static final int[] STYLEABLE_25= new int[] {
    16842804,
    16842901,
    16842904,
    16842923,
    16843039,
    16843087,
    16843237,
    2130968724,
    2130968725,
    2130968728,
    2130968729,
    2130968731,
    2130968732,
    2130968733,
    2130968735,
    2130968736,
    2130968737,
    2130968738,
    2130968739,
    2130968740,
    2130968741,
    2130968746,
    2130968747,
    2130968748,
    2130968750,
    2130968757,
    2130968758,
    2130968759,
    2130968760,
    2130968761,
    2130968762,
    2130968763,
    2130968907,
    2130968989,
    2130969001,
    2130969006,
    2130969312,
    2130969331,
    2130969334,
    2130969340,
    2130969455,
    2130969459
  };
  public static final int[] STYLEABLE_26= new int[] {
    2130968723,
    2130968742,
    2130968743,
    2130968744,
    2130969329,
    2130969347,
    2130969349
  };
  public static final int[] STYLEABLE_27= new int[] {
    2130969530
  };
  public static final int[] STYLEABLE_28= new int[] {
    2130969174,
    2130969330
  };
  public static final int[] STYLEABLE_29= new int[] {
    2130968768,
    2130968769,
    2130968813,
    2130968920,
    2130968921,
    2130968922,
    2130968923,
    2130968924,
    2130968925,
    2130968926,
    2130969183,
    2130969317,
    2130969319,
    2130969376,
    2130969480,
    2130969481,
    2130969491
  };
  public static final int[] STYLEABLE_30= new int[] {
    2130969068,
    2130969069
  };
  public static final int[] STYLEABLE_31= new int[] {
    16843173,
    16843551,
    2130968620
  };
  public static final int[] STYLEABLE_32= new int[] {
    16843015,
    2130968691,
    2130968698,
    2130968699
  };
  /**
   * 109 entries. It matches STYLEABLE_36 through position 12, but STYLEABLE_36 then inserts
   * 16843189 and 16843190, so 16843551, at position 13 here, is at position 15 there. An index
   * chosen for one of these arrays reads a different value in the other.
   */
  public static final int[] STYLEABLE_33= new int[] {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130968624,
    2130968654,
    2130968655,
    2130968656,
    2130968719,
    2130968798,
    2130968875,
    2130968944,
    2130968945,
    2130968946,
    2130968947,
    2130968948,
    2130968949,
    2130968950,
    2130968951,
    2130968952,
    2130968953,
    2130968954,
    2130968955,
    2130968956,
    2130968958,
    2130968959,
    2130968960,
    2130968961,
    2130968962,
    2130969070,
    2130969071,
    2130969072,
    2130969073,
    2130969074,
    2130969075,
    2130969076,
    2130969077,
    2130969078,
    2130969079,
    2130969080,
    2130969081,
    2130969082,
    2130969083,
    2130969084,
    2130969085,
    2130969086,
    2130969087,
    2130969088,
    2130969089,
    2130969090,
    2130969091,
    2130969092,
    2130969093,
    2130969094,
    2130969095,
    2130969096,
    2130969097,
    2130969098,
    2130969099,
    2130969100,
    2130969101,
    2130969102,
    2130969103,
    2130969104,
    2130969105,
    2130969106,
    2130969107,
    2130969108,
    2130969109,
    2130969110,
    2130969111,
    2130969113,
    2130969114,
    2130969115,
    2130969116,
    2130969117,
    2130969118,
    2130969119,
    2130969120,
    2130969204,
    2130969205,
    2130969245,
    2130969272,
    2130969509,
    2130969511,
    2130969535
  };
  /**
   * 90 entries, positions 0 to 89. It begins with 16842948 like STYLEABLE_33, STYLEABLE_36 and
   * STYLEABLE_58, but differs from them at position 1, where it holds 16842965.
   */
  public static final int[] STYLEABLE_34= new int[] {
    16842948,
    16842965,
    16842966,
    16842967,
    16842968,
    16842969,
    16842972,
    16843039,
    16843040,
    16843071,
    16843072,
    16843699,
    16843700,
    16843840,
    2130968654,
    2130968655,
    2130968656,
    2130968719,
    2130968795,
    2130968798,
    2130968944,
    2130968945,
    2130968946,
    2130968947,
    2130968948,
    2130968949,
    2130968950,
    2130968951,
    2130968952,
    2130968953,
    2130968954,
    2130968955,
    2130968956,
    2130968958,
    2130968959,
    2130968960,
    2130968961,
    2130968962,
    2130969062,
    2130969070,
    2130969071,
    2130969072,
    2130969073,
    2130969074,
    2130969075,
    2130969076,
    2130969077,
    2130969078,
    2130969079,
    2130969080,
    2130969081,
    2130969082,
    2130969083,
    2130969084,
    2130969085,
    2130969086,
    2130969087,
    2130969088,
    2130969089,
    2130969090,
    2130969091,
    2130969092,
    2130969093,
    2130969094,
    2130969095,
    2130969096,
    2130969097,
    2130969098,
    2130969099,
    2130969100,
    2130969101,
    2130969102,
    2130969103,
    2130969104,
    2130969105,
    2130969106,
    2130969107,
    2130969108,
    2130969109,
    2130969110,
    2130969111,
    2130969113,
    2130969114,
    2130969115,
    2130969116,
    2130969117,
    2130969118,
    2130969119,
    2130969120,
    2130969123
  };
  public static final int[] STYLEABLE_35= new int[] {
    2130968800,
    2130969276
  };
  /**
   * 111 entries. Besides the two values inserted after position 12, it carries 2130968857, which
   * STYLEABLE_33 lacks. It ends at 2130969511, without the 2130969535 that closes STYLEABLE_33.
   */
  public static final int[] STYLEABLE_36= new int[] {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843189,
    16843190,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130968624,
    2130968654,
    2130968655,
    2130968656,
    2130968719,
    2130968798,
    2130968857,
    2130968875,
    2130968944,
    2130968945,
    2130968946,
    2130968947,
    2130968948,
    2130968949,
    2130968950,
    2130968951,
    2130968952,
    2130968953,
    2130968954,
    2130968955,
    2130968956,
    2130968958,
    2130968959,
    2130968960,
    2130968961,
    2130968962,
    2130969070,
    2130969071,
    2130969072,
    2130969073,
    2130969074,
    2130969075,
    2130969076,
    2130969077,
    2130969078,
    2130969079,
    2130969080,
    2130969081,
    2130969082,
    2130969083,
    2130969084,
    2130969085,
    2130969086,
    2130969087,
    2130969088,
    2130969089,
    2130969090,
    2130969091,
    2130969092,
    2130969093,
    2130969094,
    2130969095,
    2130969096,
    2130969097,
    2130969098,
    2130969099,
    2130969100,
    2130969101,
    2130969102,
    2130969103,
    2130969104,
    2130969105,
    2130969106,
    2130969107,
    2130969108,
    2130969109,
    2130969110,
    2130969111,
    2130969113,
    2130969114,
    2130969115,
    2130969116,
    2130969117,
    2130969118,
    2130969119,
    2130969120,
    2130969204,
    2130969205,
    2130969245,
    2130969272,
    2130969509,
    2130969511
  };
  public static final int[] STYLEABLE_37= new int[] {
    2130969052,
    2130969374
  };
  public static final int[] STYLEABLE_38= new int[] {
    16842931,
    2130969065,
    2130969066,
    2130969067,
    2130969112,
    2130969121,
    2130969122
  };
  public static final int[] STYLEABLE_39= new int[] {
    2130968631,
    2130968837,
    2130968838,
    2130968839,
    2130968840,
    2130968841,
    2130968842,
    2130968844,
    2130968845
  };
  public static final int[] STYLEABLE_40= new int[] {
    2130968629,
    2130968630,
    2130968653,
    2130968771,
    2130968880,
    2130968977,
    2130969356,
    2130969462
  };
  public static final int[] STYLEABLE_41= new int[] {
    2130968767,
    2130968894,
    2130968927,
    2130968989,
    2130969340,
    2130969345
  };
  public static final int[] STYLEABLE_42= new int[] {
    2130968657,
    2130968658
  };
  public static final int[] STYLEABLE_43= new int[] {
    16842766,
    2130968648,
    2130968649,
    2130968668,
    2130968894,
    2130968907,
    2130968934,
    2130968935,
    2130968989,
    2130968999,
    2130969182,
    2130969295,
    2130969312,
    2130969331,
    2130969334,
    2130969340,
    2130969526
  };
  /**
   * One entry, equal to the first of the two values in STYLEABLE_42.
   */
  public static final int[] STYLEABLE_44= new int[] {
    2130968657
  };
  public static final int[] STYLEABLE_45= new int[] {
    2130969043,
    2130969130
  };
  public static final int[] STYLEABLE_46= new int[] {
    2130968965,
    2130968966,
    2130968967,
    2130968968,
    2130968969,
    2130968970
  };
  public static final int[] STYLEABLE_47= new int[] {
    16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130968963,
    2130968971,
    2130968972,
    2130968973,
    2130969516
  };
  public static final int[] STYLEABLE_48= new int[] {
    16843017,
    16843264,
    2130968974
  };
  public static final int[] STYLEABLE_49= new int[] {
    16843165,
    16843166,
    16843169,
    16843170,
    16843171,
    16843172,
    16843265,
    16843275,
    16844048,
    16844049,
    16844050,
    16844051
  };
  public static final int[] STYLEABLE_50= new int[] {
    16843173,
    16844052
  };
  public static final int[] STYLEABLE_51= new int[] {
    2130968622,
    2130968685,
    2130968814,
    2130968834,
    2130969229,
    2130969313,
    2130969314,
    2130969315,
    2130969537
  };
  public static final int[] STYLEABLE_52= new int[] {
    2130969231,
    2130969233,
    2130969234
  };
  /**
   * 18 entries. Positions 1 through 11 hold exactly the eleven values of STYLEABLE_119, so
   * position n in that array matches position n+1 here.
   */
  public static final int[] STYLEABLE_53= new int[] {
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968836,
    2130968976,
    2130969204,
    2130969206,
    2130969509,
    2130969511
  };
  /**
   * 20 entries, with the same first 16 values as STYLEABLE_56. The two differ only in their last
   * four values: this array carries 2130969539 to 2130969542 and STYLEABLE_56 carries 2130969538
   * to 2130969541, so position 16 reads 2130969539 here and 2130969538 there.
   */
  public static final int[] STYLEABLE_54= new int[] {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968836,
    2130968976,
    2130969204,
    2130969206,
    2130969509,
    2130969511,
    2130969539,
    2130969540,
    2130969541,
    2130969542
  };
  public static final int[] STYLEABLE_55= new int[] {
    2130968836,
    2130968875,
    2130968976,
    2130969051,
    2130969206,
    2130969245,
    2130969250,
    2130969251,
    2130969252,
    2130969253,
    2130969350,
    2130969509
  };
  public static final int[] STYLEABLE_56= new int[] {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968836,
    2130968976,
    2130969204,
    2130969206,
    2130969509,
    2130969511,
    2130969538,
    2130969539,
    2130969540,
    2130969541
  };
  public static final int[] STYLEABLE_57= new int[] {
    2130968976,
    2130969206,
    2130969207,
    2130969208,
    2130969220,
    2130969222,
    2130969223,
    2130969513,
    2130969514,
    2130969515
  };
  /**
   * 67 entries, positions 0 to 66. It is one of the six arrays with more than 62 entries, the only
   * arrays in range for every INDEX value. Unlike STYLEABLE_33, it has no 2130969101 between
   * 2130969100 and 2130969102, so its later positions fall one behind that stretch of
   * STYLEABLE_33.
   */
  public static final int[] STYLEABLE_58= new int[] {
    16842948,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843701,
    16843702,
    2130968654,
    2130968655,
    2130968656,
    2130968719,
    2130968798,
    2130969070,
    2130969071,
    2130969072,
    2130969073,
    2130969074,
    2130969075,
    2130969076,
    2130969077,
    2130969078,
    2130969079,
    2130969080,
    2130969081,
    2130969082,
    2130969083,
    2130969084,
    2130969085,
    2130969086,
    2130969087,
    2130969088,
    2130969089,
    2130969090,
    2130969091,
    2130969092,
    2130969093,
    2130969094,
    2130969095,
    2130969096,
    2130969097,
    2130969098,
    2130969099,
    2130969100,
    2130969102,
    2130969103,
    2130969104,
    2130969105,
    2130969106,
    2130969107,
    2130969108,
    2130969109,
    2130969110,
    2130969111,
    2130969113,
    2130969114,
    2130969115,
    2130969116,
    2130969117,
    2130969118,
    2130969119,
    2130969120,
    2130969181,
    2130969185,
    2130969190,
    2130969194
  };
  public static final int[] STYLEABLE_59= new int[] {
    16842927,
    16842948,
    16843046,
    16843047,
    16843048,
    2130968868,
    2130968870,
    2130969187,
    2130969339
  };
  public static final int[] STYLEABLE_60= new int[] {
    16842931,
    16842996,
    16842997,
    16843137
  };
  public static final int[] STYLEABLE_61= new int[] {
    16843436,
    16843437
  };
  public static final int[] STYLEABLE_62= new int[] {
    2130968641,
    2130968642,
    2130968643,
    2130968644
  };
  public static final int[] STYLEABLE_63= new int[] {
    2130969151,
    2130969152,
    2130969153,
    2130969154,
    2130969155
  };
  public static final int[] STYLEABLE_64= new int[] {
    16843296
  };
  /**
   * 21 entries. Its last four values, at positions 17 to 20, are exactly the contents of
   * STYLEABLE_100.
   */
  public static final int[] STYLEABLE_65= new int[] {
    16842964,
    16843191,
    16843192,
    16843193,
    16843194,
    16843237,
    2130968648,
    2130968649,
    2130968822,
    2130968894,
    2130969000,
    2130969002,
    2130969003,
    2130969004,
    2130969007,
    2130969008,
    2130969312,
    2130969331,
    2130969334,
    2130969377,
    2130969378
  };
  public static final int[] STYLEABLE_66= new int[] {
    2130968722,
    2130969329,
    2130969349
  };
  /**
   * Its last value, 2130969556, is the largest value in any array here. It still fits in an int,
   * whose maximum is 2147483647, but the sum of any two larger-range values overflows an int.
   */
  public static final int[] STYLEABLE_67= new int[] {
    16843277,
    2130968846,
    2130968847,
    2130968848,
    2130968849,
    2130969302,
    2130969554,
    2130969555,
    2130969556
  };
  /**
   * Ten entries. Its first four values are the run 16843191 to 16843194 that fills positions 1 to
   * 4 of STYLEABLE_65.
   */
  public static final int[] STYLEABLE_68= new int[] {
    16843191,
    16843192,
    16843193,
    16843194,
    2130969027,
    2130969036,
    2130969037,
    2130969044,
    2130969045,
    2130969049
  };
  public static final int[] STYLEABLE_69= new int[] {
    16843237,
    2130968710,
    2130968724,
    2130968726,
    2130968727,
    2130968728,
    2130969312,
    2130969331,
    2130969334,
    2130969371,
    2130969377,
    2130969378
  };
  /**
   * Same two values as STYLEABLE_71, held in a separate object. Its second value, 2130969527, is
   * also the only entry of STYLEABLE_110.
   */
  public static final int[] STYLEABLE_70= new int[] {
    2130968698,
    2130969527
  };
  public static final int[] STYLEABLE_71= new int[] {
    2130968698,
    2130969527
  };
  /**
   * Its pair 2130969331, 2130969334 also appears side by side in STYLEABLE_22, STYLEABLE_25,
   * STYLEABLE_43, STYLEABLE_65, STYLEABLE_69, STYLEABLE_85, STYLEABLE_100 and STYLEABLE_115. It
   * starts at position 11, 37, 13, 17, 7, 21, 0 and 53 in those arrays respectively.
   */
  public static final int[] STYLEABLE_72= new int[] {
    2130969331,
    2130969334
  };
  public static final int[] STYLEABLE_73= new int[] {
    16843958,
    16844159,
    2130969129
  };
  public static final int[] STYLEABLE_74= new int[] {
    16842804,
    16844159,
    2130969129
  };
  public static final int[] STYLEABLE_75= new int[] {
    2130969213
  };
  public static final int[] STYLEABLE_76= new int[] {
    16842766,
    16842960,
    16843156,
    16843230,
    16843231,
    16843232
  };
  /**
   * 23 entries, positions 0 to 22. Thirteen smaller-range values come first, so its first
   * larger-range value is at position 13.
   */
  public static final int[] STYLEABLE_77= new int[] {
    16842754,
    16842766,
    16842960,
    16843014,
    16843156,
    16843230,
    16843231,
    16843233,
    16843234,
    16843235,
    16843236,
    16843237,
    16843375,
    2130968589,
    2130968607,
    2130968609,
    2130968621,
    2130968801,
    2130969007,
    2130969008,
    2130969219,
    2130969337,
    2130969497
  };
  public static final int[] STYLEABLE_78= new int[] {
    16842926,
    16843052,
    16843053,
    16843054,
    16843055,
    16843056,
    16843057,
    2130969294,
    2130969379
  };
  public static final int[] STYLEABLE_79= new int[] {
    2130969195,
    2130969196,
    2130969197,
    2130969198,
    2130969199,
    2130969200
  };
  public static final int[] STYLEABLE_80= new int[] {
    2130968624,
    2130968875,
    2130969203,
    2130969205,
    2130969245,
    2130969509
  };
  public static final int[] STYLEABLE_81= new int[] {
    2130969221,
    2130969224
  };
  public static final int[] STYLEABLE_82= new int[] {
    2130968627,
    2130968835,
    2130969062,
    2130969201,
    2130969204,
    2130969341
  };
  public static final int[] STYLEABLE_83= new int[] {
    2130968850,
    2130969063
  };
  public static final int[] STYLEABLE_84= new int[] {
    2130969427,
    2130969428,
    2130969429
  };
  /**
   * 23 entries. It ends with the same pair as STYLEABLE_72, at positions 21 and 22.
   */
  public static final int[] STYLEABLE_85= new int[] {
    16842964,
    16842973,
    16843039,
    2130968894,
    2130968983,
    2130969026,
    2130969028,
    2130969030,
    2130969031,
    2130969032,
    2130969033,
    2130969036,
    2130969037,
    2130969038,
    2130969039,
    2130969040,
    2130969041,
    2130969042,
    2130969046,
    2130969049,
    2130969188,
    2130969331,
    2130969334
  };
  public static final int[] STYLEABLE_86= new int[] {
    2130968756,
    2130969426
  };
  public static final int[] STYLEABLE_87= new int[] {
    2130968872,
    2130968873,
    2130968874,
    2130969128,
    2130969177,
    2130969184,
    2130969209,
    2130969217,
    2130969225,
    2130969498,
    2130969499,
    2130969500
  };
  public static final int[] STYLEABLE_88= new int[] {
    16843126,
    16843465,
    2130969228
  };
  public static final int[] STYLEABLE_89= new int[] {
    2130969368
  };
  public static final int[] STYLEABLE_90= new int[] {
    16843065,
    2130968753,
    2130968754,
    2130968980,
    2130969014,
    2130969015,
    2130969016,
    2130969017,
    2130969018,
    2130969022,
    2130969131,
    2130969191,
    2130969338,
    2130969502
  };
  public static final int[] STYLEABLE_91= new int[] {
    16842972,
    16843551,
    2130969101,
    2130969204,
    2130969535
  };
  public static final int[] STYLEABLE_92= new int[] {
    2130969174
  };
  public static final int[] STYLEABLE_93= new int[] {
    2130969192,
    2130969531
  };
  public static final int[] STYLEABLE_94= new int[] {
    2130969230,
    2130969236
  };
  public static final int[] STYLEABLE_95= new int[] {
    16842948,
    16842987,
    16842993,
    2130968936,
    2130968937,
    2130968938,
    2130968939,
    2130968940,
    2130969064,
    2130969311,
    2130969355,
    2130969361
  };
  public static final int[] STYLEABLE_96= new int[] {
    2130969021
  };
  public static final int[] STYLEABLE_97= new int[] {
    2130968664
  };
  public static final int[] STYLEABLE_98= new int[] {
    16842970,
    16843039,
    16843296,
    16843364,
    2130968757,
    2130968794,
    2130968851,
    2130968979,
    2130969009,
    2130969061,
    2130969299,
    2130969300,
    2130969320,
    2130969321,
    2130969380,
    2130969388,
    2130969536
  };
  public static final int[] STYLEABLE_99= new int[] {
    2130968817,
    2130968818,
    2130968819,
    2130968820,
    2130968821,
    2130968823,
    2130968824,
    2130968825,
    2130968826,
    2130968827
  };
  public static final int[] STYLEABLE_100= new int[] {
    2130969331,
    2130969334,
    2130969377,
    2130969378
  };
  public static final int[] STYLEABLE_101= new int[] {
    16842766,
    16842788,
    16843078,
    16843486,
    16843487,
    2130968981,
    2130968982,
    2130969053,
    2130969054,
    2130969463,
    2130969464,
    2130969465,
    2130969466,
    2130969467,
    2130969471,
    2130969472,
    2130969473,
    2130969477,
    2130969502,
    2130969503,
    2130969504,
    2130969505
  };
  public static final int[] STYLEABLE_102= new int[] {
    2130969352,
    2130969353,
    2130969354
  };
  public static final int[] STYLEABLE_103= new int[] {
    16843039,
    2130968608,
    2130968625,
    2130968645,
    2130968648,
    2130968649,
    2130968894,
    2130969178
  };
  public static final int[] STYLEABLE_104= new int[] {
    16842930,
    16843126,
    16843131,
    16843362,
    2130969279
  };
  public static final int[] STYLEABLE_105= new int[] {
    16842960,
    2130968799
  };
  public static final int[] STYLEABLE_106= new int[] {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };
  public static final int[] STYLEABLE_107= new int[] {
    16843161
  };
  public static final int[] STYLEABLE_108= new int[] {
    2130968852
  };
  public static final int[] STYLEABLE_109= new int[] {
    16843044,
    16843045,
    16843074,
    2130969343,
    2130969359,
    2130969392,
    2130969393,
    2130969397,
    2130969468,
    2130969469,
    2130969470,
    2130969501,
    2130969506,
    2130969507
  };
  public static final int[] STYLEABLE_110= new int[] {
    2130969527
  };
  public static final int[] STYLEABLE_111= new int[] {
    16842754,
    16842994,
    16843087
  };
  /**
   * 25 entries, rising by one from 2130969400 except for a gap between 2130969421 and 2130969423.
   * Up to position 21, a value equals 2130969400 plus its position; from position 22 on, it equals
   * 2130969401 plus its position.
   */
  public static final int[] STYLEABLE_112= new int[] {
    2130969400,
    2130969401,
    2130969402,
    2130969403,
    2130969404,
    2130969405,
    2130969406,
    2130969407,
    2130969408,
    2130969409,
    2130969410,
    2130969411,
    2130969412,
    2130969413,
    2130969414,
    2130969415,
    2130969416,
    2130969417,
    2130969418,
    2130969419,
    2130969420,
    2130969421,
    2130969423,
    2130969424,
    2130969425
  };
  public static final int[] STYLEABLE_113= new int[] {
    16842901,
    16842902,
    16842903,
    16842904,
    16842906,
    16842907,
    16843105,
    16843106,
    16843107,
    16843108,
    16843692,
    16844165,
    2130968964,
    2130968972,
    2130969430,
    2130969458
  };
  public static final int[] STYLEABLE_114= new int[] {
    2130969456
  };
  /**
   * 63 entries, so position 62 is its last. Three smaller-range values at positions 0 to 2 are
   * followed by 60 larger-range values.
   */
  public static final int[] STYLEABLE_115= new int[] {
    16842766,
    16842906,
    16843088,
    2130968674,
    2130968675,
    2130968676,
    2130968677,
    2130968678,
    2130968679,
    2130968680,
    2130968681,
    2130968682,
    2130968683,
    2130968684,
    2130968828,
    2130968829,
    2130968830,
    2130968831,
    2130968832,
    2130968833,
    2130968899,
    2130968900,
    2130968901,
    2130968902,
    2130968903,
    2130968904,
    2130968910,
    2130968911,
    2130968912,
    2130968913,
    2130968914,
    2130968915,
    2130968916,
    2130968919,
    2130968985,
    2130968986,
    2130968987,
    2130968988,
    2130968992,
    2130968993,
    2130968994,
    2130968995,
    2130969240,
    2130969241,
    2130969242,
    2130969243,
    2130969244,
    2130969273,
    2130969274,
    2130969275,
    2130969291,
    2130969292,
    2130969293,
    2130969331,
    2130969334,
    2130969363,
    2130969364,
    2130969365,
    2130969366,
    2130969367,
    2130969385,
    2130969386,
    2130969387
  };
  public static final int[] STYLEABLE_116= new int[] {
    16842804,
    2130968905,
    2130968906
  };
  /**
   * 30 entries, positions 0 to 29. Its values 2130968802 to 2130968807, at positions 5 to 10, are
   * the same run that fills positions 3 to 8 of STYLEABLE_1.
   */
  public static final int[] STYLEABLE_117= new int[] {
    16842927,
    16843072,
    2130968692,
    2130968765,
    2130968766,
    2130968802,
    2130968803,
    2130968804,
    2130968805,
    2130968806,
    2130968807,
    2130969148,
    2130969149,
    2130969179,
    2130969188,
    2130969211,
    2130969212,
    2130969279,
    2130969381,
    2130969382,
    2130969383,
    2130969480,
    2130969482,
    2130969483,
    2130969484,
    2130969485,
    2130969486,
    2130969487,
    2130969488,
    2130969489
  };
  public static final int[] STYLEABLE_118= new int[] {
    16842804,
    16842965,
    16842998,
    16843071,
    16843072,
    16843087,
    2130968648
  };
  /**
   * Eleven entries, all in the smaller range. They equal positions 1 to 11 of STYLEABLE_53.
   */
  public static final int[] STYLEABLE_119= new int[] {
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840
  };
  public static final int[] STYLEABLE_120= new int[] {
    16842960,
    2130968638,
    2130968796,
    2130968797,
    2130968889,
    2130969063,
    2130969202,
    2130969245,
    2130969362,
    2130969508,
    2130969510
  };
  public static final int[] STYLEABLE_121= new int[] {
    2130968799,
    2130969307,
    2130969308,
    2130969309,
    2130969310
  };
  /**
   * Its first value, 16842752, is the smallest value in any array of the class.
   */
  public static final int[] STYLEABLE_122= new int[] {
    16842752,
    16842970,
    2130969232,
    2130969235,
    2130969460
  };
  public static final int[] STYLEABLE_123= new int[] {
    16842964,
    2130968648,
    2130968649
  };
  public static final int[] STYLEABLE_124= new int[] {
    16842948
  };
  /**
   * Three smaller-range values. As the last array declared, it is the last one the static
   * initializer assigns.
   */
  public static final int[] STYLEABLE_125= new int[] {
    16842960,
    16842994,
    16842995
  };
}
