/*
 * Defines a fixed palette of libGDX Color constants and two lists that draw on it, with a random
 * picker for each list. The first 15 constants are a twelve-step hue ring plus three neutrals. The
 * remaining 254 are built from 0–255 channel values divided by 255. All constants are fully
 * opaque. Static initialisers run in source order, so both lists are filled only after every Color
 * field above them has been assigned. Both pickers hand back the shared constant itself, and
 * libGDX Color is mutable through its public r, g, b and a fields and its set or mul methods. A
 * caller that wants to change a picked colour must therefore copy it first, or it alters the
 * palette for every later user.
 */
package dorrovio.libgdx.core.color;

import com.badlogic.gdx.graphics.Color;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

/**
 * List many colors.
 */
public class ColorsList
{
	//------RAINBOW-------//
	public final static Color red   = new Color(1f, 0f, 0f, 1f);
	/**
	 * With red above, the twelve colours form a closed ring, stepping one channel by 0.5 at a
	 * time: red (1,0,0) raises green to orange (1,0.5,0) and then yellow (1,1,0). Red then drops
	 * through greenLight to green, and blue rises through greenBlue to blueSky (0,1,1). Green
	 * falls through blue to blueDark (0,0,1), and red climbs through violet to rose (1,0,1).
	 * Finally fushia (1,0,0.5) lowers blue back toward red.
	 */
	public final static Color orange= new Color(1f, 0.5f, 0f, 1f);
	public final static Color yellow= new Color(1f, 1f, 0f, 1f);
	public final static Color greenLight= new Color(0.5f, 1f, 0f, 1f);
	public final static Color green = new Color(0f, 1f, 0f, 1f);
	public final static Color greenBlue=new Color(0f, 1f, 0.5f, 1f);
	public final static Color blueSky   = new Color(0f, 1f, 1f, 1f);
	public final static Color blue  = new Color(0f, 0.5f, 1f, 1f);
	public final static Color blueDark  = new Color(0f, 0f, 1f, 1f);
	public final static Color violet= new Color(0.5f, 0f, 1f, 1f);
	public final static Color rose  = new Color(1f, 0f, 1f, 1f);
	public final static Color fushia= new Color(1f, 0f, 0.5f, 1f);
	
	/**
	 * The neutral set has equal channels at 0.5, 1 and 0; grey is 0.5, which is 127.5 on the 0–255
	 * scale and so differs from every greyscale tone declared below.
	 */
	public final static Color grey = new Color(0.5f, 0.5f, 0.5f, 1f);
	public final static Color white = new Color(1f, 1f, 1f, 1f);
	public final static Color dark = new Color(0f, 0f, 0f, 1f);
	
	
	
	//--------MATERIAL---------//
	public final static Color amber_100 = new Color(1,236/255f, 179/255f, 1);
	/**
	 * Each channel below is an integer on 0–255 divided by a float 255, so the division is done in
	 * floating point. For example, amber_500 is (1, 193/255f ≈ 0.757, 7/255f ≈ 0.027, 1), and
	 * 0/255f evaluates to 0.
	 */
	public final static Color amber_200 = new Color(1,224/255f, 130/255f, 1);
	public final static Color amber_300 = new Color(1,213/255f, 79/255f, 1);
	public final static Color amber_400 = new Color(1,202/255f, 40/255f, 1);
	public final static Color amber_50 = new Color(1,248/255f, 225/255f, 1);
	public final static Color amber_500 = new Color(1,193/255f, 7/255f, 1);
	public final static Color amber_600 = new Color(1,179/255f, 0/255f, 1);
	public final static Color amber_700 = new Color(1,160/255f, 0/255f, 1);
	public final static Color amber_800 = new Color(1,143/255f, 0/255f, 1);
	public final static Color amber_900 = new Color(1,111/255f, 0/255f, 1);
	public final static Color amber_A100 = new Color(1,229/255f, 127/255f, 1);
	public final static Color amber_A200 = new Color(1,215/255f, 64/255f, 1);
	public final static Color amber_A400 = new Color(1,196/255f, 0/255f, 1);
	public final static Color amber_A700 = new Color(1,171/255f, 0/255f, 1);
	/**
	 * Most hue groups hold fourteen tones: ten numbered 50 to 900 and four accents A100, A200,
	 * A400 and A700. They are declared with 50 placed after 400, so within a group the source
	 * order is not the order of increasing number.
	 */
	public final static Color blue_100 = new Color(187/255f, 222/255f, 251/255f, 1);
	public final static Color blue_200 = new Color(144/255f, 202/255f, 249/255f, 1);
	public final static Color blue_300 = new Color(100/255f, 181/255f, 246/255f, 1);
	public final static Color blue_400 = new Color(66/255f, 165/255f, 245/255f, 1);
	public final static Color blue_50 = new Color(227/255f, 242/255f, 253/255f, 1);
	public final static Color blue_500 = new Color(33/255f, 150/255f, 243/255f, 1);
	public final static Color blue_600 = new Color(30/255f, 136/255f, 229/255f, 1);
	public final static Color blue_700 = new Color(25/255f, 118/255f, 210/255f, 1);
	public final static Color blue_800 = new Color(21/255f, 101/255f, 192/255f, 1);
	public final static Color blue_900 = new Color(13/255f, 71/255f, 161/255f, 1);
	public final static Color blue_A100 = new Color(130/255f, 177/255f, 255/255f, 1);
	public final static Color blue_A200 = new Color(68/255f, 138/255f, 255/255f, 1);
	public final static Color blue_A400 = new Color(41/255f, 121/255f, 255/255f, 1);
	public final static Color blue_A700 = new Color(41/255f, 98/255f, 255/255f, 1);
	/**
	 * blue_grey, brown and grey carry only the ten numbered tones and no accent tones. That gives
	 * 16 hues of fourteen plus three of ten, 254 constants in this section.
	 */
	public final static Color blue_grey_100 = new Color(207/255f, 216/255f, 220/255f, 1);
	public final static Color blue_grey_200 = new Color(176/255f, 190/255f, 197/255f, 1);
	public final static Color blue_grey_300 = new Color(144/255f, 164/255f, 174/255f, 1);
	public final static Color blue_grey_400 = new Color(120/255f, 144/255f, 156/255f, 1);
	public final static Color blue_grey_50 = new Color(236/255f, 239/255f, 241/255f, 1);
	public final static Color blue_grey_500 = new Color(96/255f, 125/255f, 139/255f, 1);
	public final static Color blue_grey_600 = new Color(84/255f, 110/255f, 122/255f, 1);
	public final static Color blue_grey_700 = new Color(69/255f, 90/255f, 100/255f, 1);
	public final static Color blue_grey_800 = new Color(55/255f, 71/255f, 79/255f, 1);
	public final static Color blue_grey_900 = new Color(38/255f, 50/255f, 56/255f, 1);
	public final static Color brown_100 = new Color(215/255f, 204/255f, 200/255f, 1);
	public final static Color brown_200 = new Color(188/255f, 170/255f, 164/255f, 1);
	public final static Color brown_300 = new Color(161/255f, 136/255f, 127/255f, 1);
	public final static Color brown_400 = new Color(141/255f, 110/255f, 99/255f, 1);
	public final static Color brown_50 = new Color(239/255f, 235/255f, 233/255f, 1);
	public final static Color brown_500 = new Color(121/255f, 85/255f, 72/255f, 1);
	public final static Color brown_600 = new Color(109/255f, 76/255f, 65/255f, 1);
	public final static Color brown_700 = new Color(93/255f, 64/255f, 55/255f, 1);
	public final static Color brown_800 = new Color(78/255f, 52/255f, 46/255f, 1);
	public final static Color brown_900 = new Color(62/255f, 39/255f, 35/255f, 1);
	public final static Color cyan_100 = new Color(178/255f, 235/255f, 242/255f, 1);
	public final static Color cyan_200 = new Color(128/255f, 222/255f, 234/255f, 1);
	public final static Color cyan_300 = new Color(77/255f, 208/255f, 225/255f, 1);
	public final static Color cyan_400 = new Color(38/255f, 198/255f, 218/255f, 1);
	public final static Color cyan_50 = new Color(224/255f, 247/255f, 250/255f, 1);
	public final static Color cyan_500 = new Color(0/255f, 188/255f, 212/255f, 1);
	public final static Color cyan_600 = new Color(0/255f, 172/255f, 193/255f, 1);
	public final static Color cyan_700 = new Color(0/255f, 151/255f, 167/255f, 1);
	public final static Color cyan_800 = new Color(0/255f, 131/255f, 143/255f, 1);
	public final static Color cyan_900 = new Color(0/255f, 96/255f, 100/255f, 1);
	public final static Color cyan_A100 = new Color(132/255f, 255/255f, 255/255f, 1);
	public final static Color cyan_A200 = new Color(24/255f, 255/255f, 255/255f, 1);
	public final static Color cyan_A400 = new Color(0/255f, 229/255f, 255/255f, 1);
	public final static Color cyan_A700 = new Color(0/255f, 184/255f, 212/255f, 1);
	public final static Color deep_purple_100 = new Color(209/255f, 196/255f, 233/255f, 1);
	public final static Color deep_purple_200 = new Color(179/255f, 157/255f, 219/255f, 1);
	public final static Color deep_purple_300 = new Color(149/255f, 117/255f, 205/255f, 1);
	public final static Color deep_purple_400 = new Color(126/255f, 87/255f, 194/255f, 1);
	public final static Color deep_purple_50 = new Color(237/255f, 231/255f, 246/255f, 1);
	public final static Color deep_purple_500 = new Color(103/255f, 58/255f, 183/255f, 1);
	public final static Color deep_purple_600 = new Color(94/255f, 53/255f, 177/255f, 1);
	public final static Color deep_purple_700 = new Color(81/255f, 45/255f, 168/255f, 1);
	public final static Color deep_purple_800 = new Color(69/255f, 39/255f, 160/255f, 1);
	public final static Color deep_purple_900 = new Color(49/255f, 27/255f, 146/255f, 1);
	public final static Color deep_purple_A100 = new Color(179/255f, 136/255f, 255/255f, 1);
	public final static Color deep_purple_A200 = new Color(124/255f, 77/255f, 255/255f, 1);
	public final static Color deep_purple_A400 = new Color(101/255f, 31/255f, 255/255f, 1);
	public final static Color deep_purple_A700 = new Color(98/255f, 0/255f, 234/255f, 1);
	public final static Color deep_orange_100 = new Color(255/255f, 204/255f, 188/255f, 1);
	public final static Color deep_orange_200 = new Color(255/255f, 171/255f, 145/255f, 1);
	public final static Color deep_orange_300 = new Color(255/255f, 138/255f, 101/255f, 1);
	public final static Color deep_orange_400 = new Color(255/255f, 112/255f, 67/255f, 1);
	public final static Color deep_orange_50 = new Color(251/255f, 233/255f, 231/255f, 1);
	public final static Color deep_orange_500 = new Color(255/255f, 87/255f, 34/255f, 1);
	public final static Color deep_orange_600 = new Color(244/255f, 81/255f, 30/255f, 1);
	public final static Color deep_orange_700 = new Color(230/255f, 74/255f, 25/255f, 1);
	public final static Color deep_orange_800 = new Color(216/255f, 67/255f, 21/255f, 1);
	public final static Color deep_orange_900 = new Color(191/255f, 54/255f, 12/255f, 1);
	public final static Color deep_orange_A100 = new Color(255/255f, 158/255f, 128/255f, 1);
	public final static Color deep_orange_A200 = new Color(255/255f, 110/255f, 64/255f, 1);
	public final static Color deep_orange_A400 = new Color(255/255f, 61/255f, 0/255f, 1);
	public final static Color deep_orange_A700 = new Color(221/255f, 44/255f, 0/255f, 1);
	public final static Color green_100 = new Color(200/255f, 230/255f, 201/255f, 1);
	public final static Color green_200 = new Color(165/255f, 214/255f, 167/255f, 1);
	public final static Color green_300 = new Color(129/255f, 199/255f, 132/255f, 1);
	public final static Color green_400 = new Color(102/255f, 187/255f, 106/255f, 1);
	public final static Color green_50 = new Color(232/255f, 245/255f, 233/255f, 1);
	public final static Color green_500 = new Color(76/255f, 175/255f, 80/255f, 1);
	public final static Color green_600 = new Color(67/255f, 160/255f, 71/255f, 1);
	public final static Color green_700 = new Color(56/255f, 142/255f, 60/255f, 1);
	public final static Color green_800 = new Color(46/255f, 125/255f, 50/255f, 1);
	public final static Color green_900 = new Color(27/255f, 94/255f, 32/255f, 1);
	public final static Color green_A100 = new Color(185/255f, 246/255f, 202/255f, 1);
	public final static Color green_A200 = new Color(105/255f, 240/255f, 174/255f, 1);
	public final static Color green_A400 = new Color(0/255f, 230/255f, 118/255f, 1);
	public final static Color green_A700 = new Color(0/255f, 200/255f, 83/255f, 1);
	/**
	 * Every grey tone has three equal channels, so it lies on the neutral axis; grey_500 is
	 * 158/255 ≈ 0.62, which is lighter than the plain grey at 0.5.
	 */
	public final static Color grey_100 = new Color(245/255f, 245/255f, 245/255f, 1);
	public final static Color grey_200 = new Color(238/255f, 238/255f, 238/255f, 1);
	public final static Color grey_300 = new Color(224/255f, 224/255f, 224/255f, 1);
	public final static Color grey_400 = new Color(189/255f, 189/255f, 189/255f, 1);
	public final static Color grey_50 = new Color(250/255f, 250/255f, 250/255f, 1);
	public final static Color grey_500 = new Color(158/255f, 158/255f, 158/255f, 1);
	public final static Color grey_600 = new Color(117/255f, 117/255f, 117/255f, 1);
	public final static Color grey_700 = new Color(97/255f, 97/255f, 97/255f, 1);
	public final static Color grey_800 = new Color(66/255f, 66/255f, 66/255f, 1);
	public final static Color grey_900 = new Color(33/255f, 33/255f, 33/255f, 1);
	public final static Color indigo_100 = new Color(197/255f, 202/255f, 233/255f, 1);
	public final static Color indigo_200 = new Color(159/255f, 168/255f, 218/255f, 1);
	public final static Color indigo_300 = new Color(121/255f, 134/255f, 203/255f, 1);
	public final static Color indigo_400 = new Color(92/255f, 107/255f, 192/255f, 1);
	public final static Color indigo_50 = new Color(232/255f, 234/255f, 246/255f, 1);
	public final static Color indigo_500 = new Color(63/255f, 81/255f, 181/255f, 1);
	public final static Color indigo_600 = new Color(57/255f, 73/255f, 171/255f, 1);
	public final static Color indigo_700 = new Color(48/255f, 63/255f, 159/255f, 1);
	public final static Color indigo_800 = new Color(40/255f, 53/255f, 147/255f, 1);
	public final static Color indigo_900 = new Color(26/255f, 35/255f, 126/255f, 1);
	public final static Color indigo_A100 = new Color(140/255f, 158/255f, 255/255f, 1);
	public final static Color indigo_A200 = new Color(83/255f, 109/255f, 254/255f, 1);
	public final static Color indigo_A400 = new Color(61/255f, 90/255f, 254/255f, 1);
	public final static Color indigo_A700 = new Color(48/255f, 79/255f, 254/255f, 1);
	public final static Color light_blue_100 = new Color(179/255f, 229/255f, 252/255f, 1);
	public final static Color light_blue_200 = new Color(129/255f, 212/255f, 250/255f, 1);
	public final static Color light_blue_300 = new Color(79/255f, 195/255f, 247/255f, 1);
	public final static Color light_blue_400 = new Color(41/255f, 182/255f, 246/255f, 1);
	public final static Color light_blue_50 = new Color(225/255f, 245/255f, 254/255f, 1);
	public final static Color light_blue_500 = new Color(3/255f, 169/255f, 244/255f, 1);
	public final static Color light_blue_600 = new Color(3/255f, 155/255f, 229/255f, 1);
	public final static Color light_blue_700 = new Color(2/255f, 136/255f, 209/255f, 1);
	public final static Color light_blue_800 = new Color(2/255f, 119/255f, 189/255f, 1);
	public final static Color light_blue_900 = new Color(1/255f, 87/255f, 155/255f, 1);
	public final static Color light_blue_A100 = new Color(128/255f, 216/255f, 255/255f, 1);
	public final static Color light_blue_A200 = new Color(64/255f, 196/255f, 255/255f, 1);
	public final static Color light_blue_A400 = new Color(0/255f, 176/255f, 255/255f, 1);
	public final static Color light_blue_A700 = new Color(0/255f, 145/255f, 234/255f, 1);
	public final static Color light_green_100 = new Color(220/255f, 237/255f, 200/255f, 1);
	public final static Color light_green_200 = new Color(197/255f, 225/255f, 165/255f, 1);
	public final static Color light_green_300 = new Color(174/255f, 213/255f, 129/255f, 1);
	public final static Color light_green_400 = new Color(156/255f, 204/255f, 101/255f, 1);
	public final static Color light_green_50 = new Color(241/255f, 248/255f, 233/255f, 1);
	public final static Color light_green_500 = new Color(139/255f, 195/255f, 74/255f, 1);
	public final static Color light_green_600 = new Color(124/255f, 179/255f, 66/255f, 1);
	public final static Color light_green_700 = new Color(104/255f, 159/255f, 56/255f, 1);
	public final static Color light_green_800 = new Color(85/255f, 139/255f, 47/255f, 1);
	public final static Color light_green_900 = new Color(51/255f, 105/255f, 30/255f, 1);
	public final static Color light_green_A100 = new Color(204/255f, 255/255f, 144/255f, 1);
	public final static Color light_green_A200 = new Color(178/255f, 255/255f, 89/255f, 1);
	public final static Color light_green_A400 = new Color(118/255f, 255/255f, 3/255f, 1);
	public final static Color light_green_A700 = new Color(100/255f, 221/255f, 23/255f, 1);
	public final static Color lime_100 = new Color(240/255f, 244/255f, 195/255f, 1);
	public final static Color lime_200 = new Color(230/255f, 238/255f, 156/255f, 1);
	public final static Color lime_300 = new Color(220/255f, 231/255f, 117/255f, 1);
	public final static Color lime_400 = new Color(212/255f, 225/255f, 87/255f, 1);
	public final static Color lime_50 = new Color(249/255f, 251/255f, 231/255f, 1);
	public final static Color lime_500 = new Color(205/255f, 220/255f, 57/255f, 1);
	public final static Color lime_600 = new Color(192/255f, 202/255f, 51/255f, 1);
	public final static Color lime_700 = new Color(175/255f, 180/255f, 43/255f, 1);
	public final static Color lime_800 = new Color(158/255f, 157/255f, 36/255f, 1);
	public final static Color lime_900 = new Color(130/255f, 119/255f, 23/255f, 1);
	public final static Color lime_A100 = new Color(244/255f, 255/255f, 129/255f, 1);
	public final static Color lime_A200 = new Color(238/255f, 255/255f, 65/255f, 1);
	public final static Color lime_A400 = new Color(198/255f, 255/255f, 0/255f, 1);
	public final static Color lime_A700 = new Color(174/255f, 234/255f, 0/255f, 1);
	public final static Color orange_100 = new Color(255/255f, 224/255f, 178/255f, 1);
	public final static Color orange_200 = new Color(255/255f, 204/255f, 128/255f, 1);
	public final static Color orange_300 = new Color(255/255f, 183/255f, 77/255f, 1);
	public final static Color orange_400 = new Color(255/255f, 167/255f, 38/255f, 1);
	public final static Color orange_50 = new Color(255/255f, 243/255f, 224/255f, 1);
	public final static Color orange_500 = new Color(255/255f, 152/255f, 0/255f, 1);
	public final static Color orange_600 = new Color(251/255f, 140/255f, 0/255f, 1);
	public final static Color orange_700 = new Color(245/255f, 124/255f, 0/255f, 1);
	public final static Color orange_800 = new Color(239/255f, 108/255f, 0/255f, 1);
	public final static Color orange_900 = new Color(230/255f, 81/255f, 0/255f, 1);
	public final static Color orange_A100 = new Color(255/255f, 209/255f, 128/255f, 1);
	public final static Color orange_A200 = new Color(255/255f, 171/255f, 64/255f, 1);
	public final static Color orange_A400 = new Color(255/255f, 145/255f, 0/255f, 1);
	public final static Color orange_A700 = new Color(255/255f, 109/255f, 0/255f, 1);
	public final static Color pink_100 = new Color(248/255f, 187/255f, 208/255f, 1);
	public final static Color pink_200 = new Color(244/255f, 143/255f, 177/255f, 1);
	public final static Color pink_300 = new Color(240/255f, 98/255f, 146/255f, 1);
	public final static Color pink_400 = new Color(236/255f, 64/255f, 122/255f, 1);
	public final static Color pink_50 = new Color(252/255f, 228/255f, 236/255f, 1);
	public final static Color pink_500 = new Color(233/255f, 30/255f, 99/255f, 1);
	public final static Color pink_600 = new Color(216/255f, 27/255f, 96/255f, 1);
	public final static Color pink_700 = new Color(194/255f, 24/255f, 91/255f, 1);
	public final static Color pink_800 = new Color(173/255f, 20/255f, 87/255f, 1);
	public final static Color pink_900 = new Color(136/255f, 14/255f, 79/255f, 1);
	public final static Color pink_A100 = new Color(255/255f, 128/255f, 171/255f, 1);
	public final static Color pink_A200 = new Color(255/255f, 64/255f, 129/255f, 1);
	public final static Color pink_A400 = new Color(245/255f, 0/255f, 87/255f, 1);
	public final static Color pink_A700 = new Color(197/255f, 17/255f, 98/255f, 1);
	public final static Color purple_100 = new Color(225/255f, 190/255f, 231/255f, 1);
	public final static Color purple_200 = new Color(206/255f, 147/255f, 216/255f, 1);
	public final static Color purple_300 = new Color(186/255f, 104/255f, 200/255f, 1);
	public final static Color purple_400 = new Color(171/255f, 71/255f, 188/255f, 1);
	public final static Color purple_50 = new Color(243/255f, 229/255f, 245/255f, 1);
	public final static Color purple_500 = new Color(156/255f, 39/255f, 176/255f, 1);
	public final static Color purple_600 = new Color(142/255f, 36/255f, 170/255f, 1);
	public final static Color purple_700 = new Color(123/255f, 31/255f, 162/255f, 1);
	public final static Color purple_800 = new Color(106/255f, 27/255f, 154/255f, 1);
	public final static Color purple_900 = new Color(74/255f, 20/255f, 140/255f, 1);
	public final static Color purple_A100 = new Color(234/255f, 128/255f, 252/255f, 1);
	public final static Color purple_A200 = new Color(224/255f, 64/255f, 251/255f, 1);
	public final static Color purple_A400 = new Color(213/255f, 0/255f, 249/255f, 1);
	public final static Color purple_A700 = new Color(170/255f, 0/255f, 255/255f, 1);
	public final static Color red_100 = new Color(255/255f, 205/255f, 210/255f, 1);
	public final static Color red_200 = new Color(239/255f, 154/255f, 154/255f, 1);
	public final static Color red_300 = new Color(229/255f, 115/255f, 115/255f, 1);
	public final static Color red_400 = new Color(239/255f, 83/255f, 80/255f, 1);
	public final static Color red_50 = new Color(255/255f, 235/255f, 238/255f, 1);
	public final static Color red_500 = new Color(244/255f, 67/255f, 54/255f, 1);
	public final static Color red_600 = new Color(229/255f, 57/255f, 53/255f, 1);
	public final static Color red_700 = new Color(211/255f, 47/255f, 47/255f, 1);
	public final static Color red_800 = new Color(198/255f, 40/255f, 40/255f, 1);
	public final static Color red_900 = new Color(183/255f, 28/255f, 28/255f, 1);
	public final static Color red_A100 = new Color(255/255f, 138/255f, 128/255f, 1);
	public final static Color red_A200 = new Color(255/255f, 82/255f, 82/255f, 1);
	public final static Color red_A400 = new Color(255/255f, 23/255f, 68/255f, 1);
	public final static Color red_A700 = new Color(213/255f, 0/255f, 0/255f, 1);
	public final static Color teal_100 = new Color(178/255f, 223/255f, 219/255f, 1);
	public final static Color teal_200 = new Color(128/255f, 203/255f, 196/255f, 1);
	public final static Color teal_300 = new Color(77/255f, 182/255f, 172/255f, 1);
	public final static Color teal_400 = new Color(38/255f, 166/255f, 154/255f, 1);
	public final static Color teal_50 = new Color(224/255f, 242/255f, 241/255f, 1);
	public final static Color teal_500 = new Color(0/255f, 150/255f, 136/255f, 1);
	public final static Color teal_600 = new Color(0/255f, 137/255f, 123/255f, 1);
	public final static Color teal_700 = new Color(0/255f, 121/255f, 107/255f, 1);
	public final static Color teal_800 = new Color(0/255f, 105/255f, 92/255f, 1);
	public final static Color teal_900 = new Color(0/255f, 77/255f, 64/255f, 1);
	public final static Color teal_A100 = new Color(167/255f, 255/255f, 235/255f, 1);
	public final static Color teal_A200 = new Color(100/255f, 255/255f, 218/255f, 1);
	public final static Color teal_A400 = new Color(29/255f, 233/255f, 182/255f, 1);
	public final static Color teal_A700 = new Color(0/255f, 191/255f, 165/255f, 1);
	/**
	 * The yellow group writes the integer literal 1 where a channel is 255, which is the same
	 * value as 255/255f; the int is widened to float when passed to the Color constructor.
	 */
	public final static Color yellow_100 = new Color(1,249/255f, 196/255f, 1);
	public final static Color yellow_200 = new Color(1,245/255f, 157/255f, 1);
	public final static Color yellow_300 = new Color(1,241/255f, 118/255f, 1);
	public final static Color yellow_400 = new Color(1,238/255f, 88/255f, 1);
	public final static Color yellow_50 = new Color(1,253/255f, 231/255f, 1);
	public final static Color yellow_500 = new Color(1,235/255f, 59/255f, 1);
	public final static Color yellow_600 = new Color(253/255f, 216/255f, 53/255f, 1);
	public final static Color yellow_700 = new Color(251/255f, 192/255f, 45/255f, 1);
	public final static Color yellow_800 = new Color(249/255f, 168/255f, 37/255f, 1);
	public final static Color yellow_900 = new Color(245/255f, 127/255f, 23/255f, 1);
	/**
	 * yellow_A200 has the same channel values (1,1,0) as yellow in the hue ring but is a separate
	 * instance, so a reference comparison between the two is false.
	 */
	public final static Color yellow_A100 = new Color(1,1,141/255f, 1);
	public final static Color yellow_A200 = new Color(1,1,0/255f, 1);
	public final static Color yellow_A400 = new Color(1,234/255f, 0/255f, 1);
	public final static Color yellow_A700 = new Color(1,214/255f, 0/255f, 1);
	
	
	
	/***
		Every public Color field of this class, collected by reflection
	*/
	public static final ArrayList<Color> randomColorsList = new ArrayList<Color>()
	{{
		// getFields returns the public fields of ColorsList, which are the 269 Color constants and
		// the two list fields. This block runs during static initialisation, after all constants
		// above are assigned. A Color field declared after this list would still be null here, and
		// that null would be added to the list.
		Field[] thisClassFields = ColorsList.class.getFields();
		
		// Java does not fix the order in which getFields returns fields, so an index into this
		// list does not reliably name a particular colour; only random or whole-list use depends
		// on nothing but its contents.
		for (Field field : thisClassFields)
		{
			// The check compares the declared field type exactly with Color, which keeps the 269
			// colour constants and drops the two ArrayList fields whose declared type is
			// ArrayList.
			if (Color.class.equals(field.getType()))
			{
				// If reading a field throws IllegalAccessException, the stack trace is printed and
				// that colour is skipped, so the list is one entry shorter and construction still
				// completes.
				try
				{
					// For a static field the instance passed to Field.get is ignored, so passing
					// the list being built still reads the class-level constant. The cast cannot
					// fail because the type was checked just above.
					add( (Color) field.get(this) );
				}
				catch (IllegalAccessException e){e.printStackTrace();}
			}
		}
	}};
	/**
	 * Picks uniformly among the entries of randomColorsList, normally 269, so each entry has a
	 * chance of 1/269. Because yellow and yellow_A200 hold the same values, the colour (1,1,0)
	 * comes back with chance 2/269. The returned object is the shared constant, not a copy.
	 */
	public static Color getRandomColor()
	{
		// A new Random is created for every call and nextInt excludes its bound, so the index
		// ranges from 0 to size − 1. If every reflective read had failed the list would be empty,
		// and nextInt(0) would throw IllegalArgumentException.
		return randomColorsList.get(new Random().nextInt(randomColorsList.size()));
	}
	
	
	
	/***
		Get a random color among a selection holding a few shades of each hue
	*/
	public static final ArrayList<Color> randomColorsListGoUp = new ArrayList<Color>()
	{{
		// Insertion order is fixed here, so unlike the reflective list the indices are stable. The
		// first 13 entries are the hue ring and neutrals without yellow and grey. Then, for the 16
		// hues that have accents, the list takes tones 500, A100, A200 and A400, skipping A700.
		// For blue_grey, brown and grey it takes only tone 500. That makes 13 + 64 + 3 = 80
		// entries.
		add(red);
		add(orange);
		add(green);
		add(greenBlue);
		add(blueSky);
		add(blue);
		add(blueDark);
		add(violet);
		add(rose);
		add(greenLight);
		add(fushia);
		// Black and white are both added here, while the mid grey at 0.5 is not, so the only
		// mid-range neutral in this list is grey_500.
		add(dark);
		add(white);
		add(amber_500);
		add(amber_A100);
		add(amber_A200);
		add(amber_A400);
		add(blue_500);
		add(blue_A100);
		add(blue_A200);
		add(blue_A400);
		// blue_grey and brown each contribute only tone 500, since they have no accent tones to
		// draw from.
		add(blue_grey_500);
		add(brown_500);
		add(cyan_500);
		add(cyan_A100);
		add(cyan_A200);
		add(cyan_A400);
		add(deep_purple_500);
		add(deep_purple_A100);
		add(deep_purple_A200);
		add(deep_purple_A400);
		add(deep_orange_500);
		add(deep_orange_A100);
		add(deep_orange_A200);
		add(deep_orange_A400);
		add(green_500);
		add(green_A100);
		add(green_A200);
		add(green_A400);
		// grey_500 is the single greyscale tone from the material set in this list; the lighter
		// and darker greys are all left out.
		add(grey_500);
		add(indigo_500);
		add(indigo_A100);
		add(indigo_A200);
		add(indigo_A400);
		add(light_blue_500);
		add(light_blue_A100);
		add(light_blue_A200);
		add(light_blue_A400);
		add(light_green_500);
		add(light_green_A100);
		add(light_green_A200);
		add(light_green_A400);
		add(lime_500);
		add(lime_A100);
		add(lime_A200);
		add(lime_A400);
		add(orange_500);
		add(orange_A100);
		add(orange_A200);
		add(orange_A400);
		add(pink_500);
		add(pink_A100);
		add(pink_A200);
		add(pink_A400);
		add(purple_500);
		add(purple_A100);
		add(purple_A200);
		add(purple_A400);
		add(red_500);
		add(red_A100);
		add(red_A200);
		add(red_A400);
		add(teal_500);
		add(teal_A100);
		add(teal_A200);
		add(teal_A400);
		// Although the ring's yellow is not added, yellow_A200 added just below has the same
		// values (1,1,0), so pure yellow can still be picked, with chance 1/80.
		add(yellow_500);
		add(yellow_A100);
		add(yellow_A200);
		add(yellow_A400);
	}};
	/**
	 * Picks uniformly among the 80 hand-listed entries, each with a chance of 1/80. Like
	 * getRandomColor, it returns the shared mutable constant rather than a copy.
	 */
	public static Color getRandomColorGoUp()
	{
		// The list is filled with 80 constants during class initialisation and every one is
		// declared earlier, so by the time this runs the list is non-empty and holds no null.
		// nextInt therefore always receives a positive bound, and a new Random is built for each
		// call.
		return randomColorsListGoUp.get(new Random().nextInt(randomColorsListGoUp.size()));
	}
}
