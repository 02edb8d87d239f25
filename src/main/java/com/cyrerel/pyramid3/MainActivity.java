/*
 * Runs a two-deck pyramid solitaire on one screen: a 104-card deal fills a 55-slot pyramid and a
 * 49-card stock. The player removes an uncovered pyramid card or the face-up stock card on its own
 * when it is a 13, or in pairs whose face values add up to 13. Taps arrive in onClick, which
 * records a first and a second pick in shared fields and hands the pair to checkMatch, either
 * directly or through a zero-delay Handler post; checkMatch writes the 999 sentinel into the
 * matched slots, resets the selection and calls checkAllCleared. Stock taps either turn the next
 * card or repack and recycle the turned cards, using a 200 ms slide whose end runnable updates the
 * stock fields. Setup waits for onCreate's consent check to call setupViews, which ends in
 * showAdIfDue: that either shows an interstitial or turns the board face down and posts the
 * shuffle, which deals on a worker thread and paints the bottom row on the UI thread.
 */
package com.cyrerel.pyramid3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

/**
 * Registered as the click listener of every tappable view in setupViews; onClick tells the views
 * apart by id, so a new control needs both a registration there and a case in that switch.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Tells checkMatch which arrays its two indices point into: 0 means two pyramid slots, 1 means
     * a stock first pick followed by a pyramid slot, and 2 means a pyramid first pick followed by
     * the face-up stock card. Because it is static it belongs to the class, not the instance;
     * resetGame and every resolved pick set it back to 0.
     */
    static int selectMode;
    static boolean vanishInProgress;
    /**
     * Stock index of the card now face up. restUraToOmoteRunnable sets it to the pointer it has
     * just turned, and a face-up tap reads uraCardIds and uraRanks at this index; resetGame sets
     * it to 0.
     */
    static int omoteIndex;
    /**
     * One flag for each pyramid slot that has cards below it, slots 0 to 44. showBlockedCards
     * turns a slot face up only while its flag is false; setupViews and resetGame clear every
     * entry.
     */
    static boolean[] revealed = new boolean[45];
    /**
     * Views of the 55 pyramid slots, row by row from the apex in rows of 1, 2, 3 … 10. Row r
     * (counting from 0) starts at r(r+1)/2, and slot s in that row is covered by slots s+r+1 and
     * s+r+2. Example: slot 10 starts row 4 and is covered by slots 15 and 16.
     */
    static ImageView[] cardViews = new ImageView[55];
    /**
     * Deck index (0 to 103) of the card in each pyramid slot, or 999 once the slot is empty; the
     * same index selects the face in cardDrawables. 999 is outside the deck range, and a slot
     * counts as empty only by this value, so every removal path writes it here.
     */
    static int[] cardIds = new int[55];
    /**
     * Stock cards by deck index, with 999 for a card that has been used. shuffleDeck fills only
     * indices 0 to 48, so index 49 keeps 999 as an end marker: the checks that read
     * uraCardIds[uraPointer] stop at it and never index past the array.
     */
    static int[] uraCardIds = new int[50];

    /**
     * Face images for deck indices 0 to 103: two copies of the same 52-card order (spades, hearts,
     * clovers, diamonds, each ace to 13). Index i therefore shows suit (i % 52) / 13 and
     * zero-based rank i % 13. Example: 70 gives 18 / 13 = 1, hearts, and rank 5, so it is the
     * second copy's heart 6.
     */
    static int[] cardDrawables = {
            R.drawable.spade1,
            R.drawable.spade2,
            R.drawable.spade3,
            R.drawable.spade4,
            R.drawable.spade5,
            R.drawable.spade6,
            R.drawable.spade7,
            R.drawable.spade8,
            R.drawable.spade9,
            R.drawable.spade10,
            R.drawable.spade11,
            R.drawable.spade12,
            R.drawable.spade13,
            R.drawable.heart1,
            R.drawable.heart2,
            R.drawable.heart3,
            R.drawable.heart4,
            R.drawable.heart5,
            R.drawable.heart6,
            R.drawable.heart7,
            R.drawable.heart8,
            R.drawable.heart9,
            R.drawable.heart10,
            R.drawable.heart11,
            R.drawable.heart12,
            R.drawable.heart13,
            R.drawable.clover1,
            R.drawable.clover2,
            R.drawable.clover3,
            R.drawable.clover4,
            R.drawable.clover5,
            R.drawable.clover6,
            R.drawable.clover7,
            R.drawable.clover8,
            R.drawable.clover9,
            R.drawable.clover10,
            R.drawable.clover11,
            R.drawable.clover12,
            R.drawable.clover13,
            R.drawable.diamond1,
            R.drawable.diamond2,
            R.drawable.diamond3,
            R.drawable.diamond4,
            R.drawable.diamond5,
            R.drawable.diamond6,
            R.drawable.diamond7,
            R.drawable.diamond8,
            R.drawable.diamond9,
            R.drawable.diamond10,
            R.drawable.diamond11,
            R.drawable.diamond12,
            R.drawable.diamond13,
            R.drawable.spade1,
            R.drawable.spade2,
            R.drawable.spade3,
            R.drawable.spade4,
            R.drawable.spade5,
            R.drawable.spade6,
            R.drawable.spade7,
            R.drawable.spade8,
            R.drawable.spade9,
            R.drawable.spade10,
            R.drawable.spade11,
            R.drawable.spade12,
            R.drawable.spade13,
            R.drawable.heart1,
            R.drawable.heart2,
            R.drawable.heart3,
            R.drawable.heart4,
            R.drawable.heart5,
            R.drawable.heart6,
            R.drawable.heart7,
            R.drawable.heart8,
            R.drawable.heart9,
            R.drawable.heart10,
            R.drawable.heart11,
            R.drawable.heart12,
            R.drawable.heart13,
            R.drawable.clover1,
            R.drawable.clover2,
            R.drawable.clover3,
            R.drawable.clover4,
            R.drawable.clover5,
            R.drawable.clover6,
            R.drawable.clover7,
            R.drawable.clover8,
            R.drawable.clover9,
            R.drawable.clover10,
            R.drawable.clover11,
            R.drawable.clover12,
            R.drawable.clover13,
            R.drawable.diamond1,
            R.drawable.diamond2,
            R.drawable.diamond3,
            R.drawable.diamond4,
            R.drawable.diamond5,
            R.drawable.diamond6,
            R.drawable.diamond7,
            R.drawable.diamond8,
            R.drawable.diamond9,
            R.drawable.diamond10,
            R.drawable.diamond11,
            R.drawable.diamond12,
            R.drawable.diamond13
    };


    /**
     * Created in setupViews and released in onDestroy. checkAllCleared starts it on a clear when
     * sound is on.
     */
    MediaPlayer fanfarePlayer;

    /**
     * Built in setupViews with room for one stream and holding the single card sound, which is
     * played on each removal while soundOn is set.
     */
    SoundPool soundPool;
    /**
     * Sample id returned by soundPool.load and passed to every play call.
     */
    int trampSoundId;
    int playingStreamId;
    Button newGameButton;
    ImageView soundButton;
    ImageView ruleButton;
    ImageView okButton;
    /**
     * The rules panel and the game panel. The rule button and the OK button swap them, so one is
     * GONE while the other is VISIBLE.
     */
    FrameLayout ruleFrame;
    FrameLayout mainFrame;
    ConsentInformation consentInfo;
    /**
     * Created only when requiresConsent is false. The lifecycle methods check both the flag and
     * null before pausing, resuming or destroying it, because before setupViews, or with consent
     * required, the field is still null.
     */
    private AdView bannerAd;
    ImageView omoteSecondView;
    /**
     * Created in setupViews only when requiresConsent is false. showAdIfDue tests that flag before
     * each access, so with consent required it is never reached while null.
     */
    protected InterstitialAd interstitialAd;
    /**
     * The one request object used for the first load and for every reload after an ad closes.
     */
    protected AdRequest adRequest;
    RelativeLayout rootLayout;
    ImageView uraView;
    /**
     * Image under the stock pile. It shows a back while cards remain ahead of the pointer, the
     * ura_alpha image when only earlier stock cards remain to recycle, and nothing once the stock
     * holds no cards at all.
     */
    ImageView uraDummyView;
    ImageView omoteView;
    /**
     * Card drawn under the face-up card: the nearest earlier stock card that is still present, so
     * that card is on view when the face-up one is removed.
     */
    ImageView omoteBackView;
    /**
     * Shows the clear picture. checkAllCleared reacts only while its background is null, and
     * resetGame clears that background again.
     */
    ImageView clearView;

    /**
     * False from a reset until shuffleDeck has placed all 104 cards. Before then onClick only
     * resets uraScanIndex and ignores the tap.
     */
    boolean dealt = false;

    /**
     * firstVanisher gets the first pick and lone 13s; secondVanisher gets the second pick of a
     * pair.
     */
    TileVanisher firstVanisher = new TileVanisher();
    TileVanisher secondVanisher = new TileVanisher();
    /**
     * Tested together with restoring by the stock tap; the end-of-animation runnables and
     * resetGame set it to false.
     */
    boolean restorePending = false;
    /**
     * Set by the stock tap before either slide starts and cleared by that slide's end runnable, so
     * a stock tap during the 200 ms move is ignored.
     */
    boolean restoring = false;
    boolean uraPresent = false;
    /**
     * Read position in the temporary copy while restOmoteToUraRunnable packs the stock. The stock
     * tap sets it to 0 before starting any slide; the packing loop starts its scan from this
     * value.
     */
    int uraScanIndex = 0;
    /**
     * Stock index last turned face up; 999 after a recycle, when no stock card is face up.
     */
    int currentUraIndex = 0;
    /**
     * True from the start of a stock slide until its end runnable runs. The stock tap will not
     * start another slide while it is set.
     */
    boolean animRunning = false;
    /**
     * Counts showAdIfDue calls, plus one extra for each due count whose interstitial was not
     * loaded. Interstitials are due at 2, 5, 10 and 14. Only onCreate resets it, so the schedule
     * runs across games in one activity.
     */
    int adCount = 0;
    /**
     * Set by showAdIfDue when the board should be dealt now instead of after an interstitial
     * closes.
     */
    boolean adPending = false;
    /**
     * 1 while the face-up stock card is the first pick, so a second tap on it cancels the pick;
     * each resolution sets it back to 0.
     */
    int pendingMode = 0;

    /**
     * Index of each pick, either a pyramid slot or a stock index depending on selectMode; 999
     * means no pick.
     */
    int firstIndex = 999;
    int secondIndex = 999;
    /**
     * Zero-based rank of each pyramid card (deck index % 13, ace 0 up to 13 as 12), or 999 for an
     * empty slot. Two cards match when their ranks add up to 11, which is face values adding up to
     * 13.
     */
    int[] cardRanks = new int[55];
    /**
     * Zero-based rank of each stock card, kept in step with uraCardIds and 999 where that array
     * holds 999.
     */
    int[] uraRanks = new int[50];
    /**
     * Number of random picks in shuffleDeck that hit an already drawn card since the fallback scan
     * last took a card. Only that scan and resetGame clear it; successful random picks in between
     * leave it unchanged.
     */
    int skipCount = 0;

    Random random = new Random();
    /**
     * Picks held toward the current pair, from 0 to 2. Every card tap is refused at 2 until
     * checkMatch, a stock turn or a reset brings it back to 0.
     */
    int selectedCount = 0;
    /**
     * Next stock index to turn. restUraToOmoteRunnable advances it by one and a recycle returns it
     * to 0. The face-up tap refuses while it is 0, because no card has been turned yet.
     */
    int uraPointer = 0;
    /**
     * 999 means the pick is empty. onClick fills firstRank before secondRank, and the zero-delay
     * check reads both.
     */
    int firstRank = 999;
    int secondRank = 999;
    /**
     * The picked cards' deck indices, passed to checkMatch as cardId1 and cardId2.
     */
    int firstCardId = 999;
    int secondCardId = 999;
    /**
     * View of the first pick. Only resetGame clears it, not a resolved pick, so after the first
     * pick of a game every stock tap treats it as a pick to abandon.
     */
    ImageView firstView = null;
    ImageView secondView = null;
    /**
     * Working copy of the 104 drawables. shuffleDeck writes 999 into each index it draws so that
     * index cannot be dealt twice, and resetGame refills it from fullDeck.
     */
    int[] deck = {
            R.drawable.spade1,
            R.drawable.spade2,
            R.drawable.spade3,
            R.drawable.spade4,
            R.drawable.spade5,
            R.drawable.spade6,
            R.drawable.spade7,
            R.drawable.spade8,
            R.drawable.spade9,
            R.drawable.spade10,
            R.drawable.spade11,
            R.drawable.spade12,
            R.drawable.spade13,
            R.drawable.heart1,
            R.drawable.heart2,
            R.drawable.heart3,
            R.drawable.heart4,
            R.drawable.heart5,
            R.drawable.heart6,
            R.drawable.heart7,
            R.drawable.heart8,
            R.drawable.heart9,
            R.drawable.heart10,
            R.drawable.heart11,
            R.drawable.heart12,
            R.drawable.heart13,
            R.drawable.clover1,
            R.drawable.clover2,
            R.drawable.clover3,
            R.drawable.clover4,
            R.drawable.clover5,
            R.drawable.clover6,
            R.drawable.clover7,
            R.drawable.clover8,
            R.drawable.clover9,
            R.drawable.clover10,
            R.drawable.clover11,
            R.drawable.clover12,
            R.drawable.clover13,
            R.drawable.diamond1,
            R.drawable.diamond2,
            R.drawable.diamond3,
            R.drawable.diamond4,
            R.drawable.diamond5,
            R.drawable.diamond6,
            R.drawable.diamond7,
            R.drawable.diamond8,
            R.drawable.diamond9,
            R.drawable.diamond10,
            R.drawable.diamond11,
            R.drawable.diamond12,
            R.drawable.diamond13,
            R.drawable.spade1,
            R.drawable.spade2,
            R.drawable.spade3,
            R.drawable.spade4,
            R.drawable.spade5,
            R.drawable.spade6,
            R.drawable.spade7,
            R.drawable.spade8,
            R.drawable.spade9,
            R.drawable.spade10,
            R.drawable.spade11,
            R.drawable.spade12,
            R.drawable.spade13,
            R.drawable.heart1,
            R.drawable.heart2,
            R.drawable.heart3,
            R.drawable.heart4,
            R.drawable.heart5,
            R.drawable.heart6,
            R.drawable.heart7,
            R.drawable.heart8,
            R.drawable.heart9,
            R.drawable.heart10,
            R.drawable.heart11,
            R.drawable.heart12,
            R.drawable.heart13,
            R.drawable.clover1,
            R.drawable.clover2,
            R.drawable.clover3,
            R.drawable.clover4,
            R.drawable.clover5,
            R.drawable.clover6,
            R.drawable.clover7,
            R.drawable.clover8,
            R.drawable.clover9,
            R.drawable.clover10,
            R.drawable.clover11,
            R.drawable.clover12,
            R.drawable.clover13,
            R.drawable.diamond1,
            R.drawable.diamond2,
            R.drawable.diamond3,
            R.drawable.diamond4,
            R.drawable.diamond5,
            R.drawable.diamond6,
            R.drawable.diamond7,
            R.drawable.diamond8,
            R.drawable.diamond9,
            R.drawable.diamond10,
            R.drawable.diamond11,
            R.drawable.diamond12,
            R.drawable.diamond13};

    /**
     * Copy that is never changed; resetGame reads it to restore deck before the next shuffle.
     */
    int[] fullDeck = {
            R.drawable.spade1,
            R.drawable.spade2,
            R.drawable.spade3,
            R.drawable.spade4,
            R.drawable.spade5,
            R.drawable.spade6,
            R.drawable.spade7,
            R.drawable.spade8,
            R.drawable.spade9,
            R.drawable.spade10,
            R.drawable.spade11,
            R.drawable.spade12,
            R.drawable.spade13,
            R.drawable.heart1,
            R.drawable.heart2,
            R.drawable.heart3,
            R.drawable.heart4,
            R.drawable.heart5,
            R.drawable.heart6,
            R.drawable.heart7,
            R.drawable.heart8,
            R.drawable.heart9,
            R.drawable.heart10,
            R.drawable.heart11,
            R.drawable.heart12,
            R.drawable.heart13,
            R.drawable.clover1,
            R.drawable.clover2,
            R.drawable.clover3,
            R.drawable.clover4,
            R.drawable.clover5,
            R.drawable.clover6,
            R.drawable.clover7,
            R.drawable.clover8,
            R.drawable.clover9,
            R.drawable.clover10,
            R.drawable.clover11,
            R.drawable.clover12,
            R.drawable.clover13,
            R.drawable.diamond1,
            R.drawable.diamond2,
            R.drawable.diamond3,
            R.drawable.diamond4,
            R.drawable.diamond5,
            R.drawable.diamond6,
            R.drawable.diamond7,
            R.drawable.diamond8,
            R.drawable.diamond9,
            R.drawable.diamond10,
            R.drawable.diamond11,
            R.drawable.diamond12,
            R.drawable.diamond13,
            R.drawable.spade1,
            R.drawable.spade2,
            R.drawable.spade3,
            R.drawable.spade4,
            R.drawable.spade5,
            R.drawable.spade6,
            R.drawable.spade7,
            R.drawable.spade8,
            R.drawable.spade9,
            R.drawable.spade10,
            R.drawable.spade11,
            R.drawable.spade12,
            R.drawable.spade13,
            R.drawable.heart1,
            R.drawable.heart2,
            R.drawable.heart3,
            R.drawable.heart4,
            R.drawable.heart5,
            R.drawable.heart6,
            R.drawable.heart7,
            R.drawable.heart8,
            R.drawable.heart9,
            R.drawable.heart10,
            R.drawable.heart11,
            R.drawable.heart12,
            R.drawable.heart13,
            R.drawable.clover1,
            R.drawable.clover2,
            R.drawable.clover3,
            R.drawable.clover4,
            R.drawable.clover5,
            R.drawable.clover6,
            R.drawable.clover7,
            R.drawable.clover8,
            R.drawable.clover9,
            R.drawable.clover10,
            R.drawable.clover11,
            R.drawable.clover12,
            R.drawable.clover13,
            R.drawable.diamond1,
            R.drawable.diamond2,
            R.drawable.diamond3,
            R.drawable.diamond4,
            R.drawable.diamond5,
            R.drawable.diamond6,
            R.drawable.diamond7,
            R.drawable.diamond8,
            R.drawable.diamond9,
            R.drawable.diamond10,
            R.drawable.diamond11,
            R.drawable.diamond12,
            R.drawable.diamond13};

    /**
     * Created while the activity is constructed on the main thread, so everything posted to it
     * runs there: the clear dialog, the deferred pair check, the shuffle start and the ends of the
     * slides.
     */
    private final Handler handler = new Handler();

    /**
     * Posted 3000 ms after a clear. onPause, onStop, onDestroy and the finishing dialog buttons
     * remove it, so the dialog is not built for a paused or finishing activity.
     */
    private final Runnable showClearRunnable = new Runnable() {
        @Override
        public void run() {
            confirmClear();
        }
    };

    /**
     * Reads the pick fields when it runs, not when it is posted. A pyramid second pick posts it
     * with no delay, and selectedCount stays at 2 in the meantime, so card taps cannot change the
     * picks first.
     */
    private final Runnable checkMatchRunnable = new Runnable() {
        @Override
        public void run() {
            checkMatch(firstRank, secondRank, firstView, secondView,
                    firstCardId, secondCardId, firstIndex, secondIndex);
        }
    };

    /**
     * The preferences file and the key inside it use the same string.
     */
    private static final String PREFS_SOUND = "prefSound";
    private static final String PREF_SOUND_ON = "prefSound";
    /**
     * Loaded from preferences in setupViews, with true as the first-launch default; the sound
     * button toggles and saves it.
     */
    boolean soundOn = true;
    /**
     * True when no ads are to be set up. onCreate loads it from the prefbooEA preference, the
     * consent callback sets it, and a failed consent lookup forces it to true for that run. Every
     * ad call tests it first.
     */
    boolean requiresConsent = false;
    /**
     * False until setupViews starts; dispatchKeyEvent swallows every key before then, the back key
     * included.
     */
    boolean activityReady = false;

    /**
     * Turns face up every slot in rows 0 to 8 whose two covering slots are both empty, that still
     * holds a card and whose revealed flag is false, by giving its view the card's face as
     * background and raising it. Only cardIds decides, so the order of the checks does not change
     * the result, and one call opens any number of newly uncovered slots. Bottom-row slots 45 to
     * 54 have no check here, because nothing covers them.
     */
    public static void showBlockedCards() {
        // 下の2枚が取り除かれたカードを表向きにする

        if (cardIds[53] == 999 && cardIds[54] == 999 &&
                cardIds[44] != 999 && revealed[44] != true) {
            // Row 8 (slots 36 to 44) is covered by the bottom row: slot s needs s+9 and s+10
            // empty, so slot 44 waits for 53 and 54. The next eight checks move left along the
            // same row.
            cardViews[44].setBackgroundResource(cardDrawables[cardIds[44]]);
            cardViews[44].bringToFront();

        }
        if (cardIds[52] == 999 && cardIds[53] == 999 &&
                cardIds[43] != 999 && revealed[43] != true) {
            cardViews[43].setBackgroundResource(cardDrawables[cardIds[43]]);
            cardViews[43].bringToFront();

        }
        if (cardIds[51] == 999 && cardIds[52] == 999 &&
                cardIds[42] != 999 && revealed[42] != true) {
            cardViews[42].setBackgroundResource(cardDrawables[cardIds[42]]);
            cardViews[42].bringToFront();

        }
        if (cardIds[50] == 999 && cardIds[51] == 999 &&
                cardIds[41] != 999 && revealed[41] != true) {
            cardViews[41].setBackgroundResource(cardDrawables[cardIds[41]]);
            cardViews[41].bringToFront();

        }
        if (cardIds[49] == 999 && cardIds[50] == 999 &&
                cardIds[40] != 999 && revealed[40] != true) {
            cardViews[40].setBackgroundResource(cardDrawables[cardIds[40]]);
            cardViews[40].bringToFront();

        }
        if (cardIds[48] == 999 && cardIds[49] == 999 &&
                cardIds[39] != 999 && revealed[39] != true) {
            cardViews[39].setBackgroundResource(cardDrawables[cardIds[39]]);
            cardViews[39].bringToFront();

        }
        if (cardIds[47] == 999 && cardIds[48] == 999 &&
                cardIds[38] != 999 && revealed[38] != true) {
            cardViews[38].setBackgroundResource(cardDrawables[cardIds[38]]);
            cardViews[38].bringToFront();

        }
        if (cardIds[46] == 999 && cardIds[47] == 999 &&
                cardIds[37] != 999 && revealed[37] != true) {
            cardViews[37].setBackgroundResource(cardDrawables[cardIds[37]]);
            cardViews[37].bringToFront();

        }
        if (cardIds[45] == 999 && cardIds[46] == 999 &&
                cardIds[36] != 999 && revealed[36] != true) {
            cardViews[36].setBackgroundResource(cardDrawables[cardIds[36]]);
            cardViews[36].bringToFront();

        }
        // Row 7 (slots 28 to 35) is covered by row 8: slot s needs s+8 and s+9 empty, for example
        // 35 needs 43 and 44.
        if (cardIds[43] == 999 && cardIds[44] == 999 &&
                cardIds[35] != 999 && revealed[35] != true) {
            cardViews[35].setBackgroundResource(cardDrawables[cardIds[35]]);
            cardViews[35].bringToFront();

        }
        if (cardIds[42] == 999 && cardIds[43] == 999 &&
                cardIds[34] != 999 && revealed[34] != true) {
            cardViews[34].setBackgroundResource(cardDrawables[cardIds[34]]);
            cardViews[34].bringToFront();

        }
        if (cardIds[41] == 999 && cardIds[42] == 999 &&
                cardIds[33] != 999 && revealed[33] != true) {
            cardViews[33].setBackgroundResource(cardDrawables[cardIds[33]]);
            cardViews[33].bringToFront();

        }
        if (cardIds[40] == 999 && cardIds[41] == 999 &&
                cardIds[32] != 999 && revealed[32] != true) {
            cardViews[32].setBackgroundResource(cardDrawables[cardIds[32]]);
            cardViews[32].bringToFront();

        }
        if (cardIds[39] == 999 && cardIds[40] == 999 &&
                cardIds[31] != 999 && revealed[31] != true) {
            cardViews[31].setBackgroundResource(cardDrawables[cardIds[31]]);
            cardViews[31].bringToFront();

        }
        if (cardIds[38] == 999 && cardIds[39] == 999 &&
                cardIds[30] != 999 && revealed[30] != true) {
            cardViews[30].setBackgroundResource(cardDrawables[cardIds[30]]);
            cardViews[30].bringToFront();

        }
        if (cardIds[37] == 999 && cardIds[38] == 999 &&
                cardIds[29] != 999 && revealed[29] != true) {
            cardViews[29].setBackgroundResource(cardDrawables[cardIds[29]]);
            cardViews[29].bringToFront();
        }
        if (cardIds[36] == 999 && cardIds[37] == 999 &&
                cardIds[28] != 999 && revealed[28] != true) {
            cardViews[28].setBackgroundResource(cardDrawables[cardIds[28]]);
            cardViews[28].bringToFront();

        }
        // Row 6 (slots 21 to 27) is covered by row 7: slot s needs s+7 and s+8, so 27 waits for 34
        // and 35.
        if (cardIds[34] == 999 && cardIds[35] == 999 &&
                cardIds[27] != 999 && revealed[27] != true) {
            cardViews[27].setBackgroundResource(cardDrawables[cardIds[27]]);
            cardViews[27].bringToFront();
        }
        if (cardIds[33] == 999 && cardIds[34] == 999 &&
                cardIds[26] != 999 && revealed[26] != true) {
            cardViews[26].setBackgroundResource(cardDrawables[cardIds[26]]);
            cardViews[26].bringToFront();
        }
        if (cardIds[32] == 999 && cardIds[33] == 999 &&
                cardIds[25] != 999 && revealed[25] != true) {
            cardViews[25].setBackgroundResource(cardDrawables[cardIds[25]]);
            cardViews[25].bringToFront();
        }
        if (cardIds[31] == 999 && cardIds[32] == 999 &&
                cardIds[24] != 999 && revealed[24] != true) {
            cardViews[24].setBackgroundResource(cardDrawables[cardIds[24]]);
            cardViews[24].bringToFront();
        }
        if (cardIds[30] == 999 && cardIds[31] == 999 &&
                cardIds[23] != 999 && revealed[23] != true) {
            cardViews[23].setBackgroundResource(cardDrawables[cardIds[23]]);
            cardViews[23].bringToFront();
        }
        if (cardIds[29] == 999 && cardIds[30] == 999 &&
                cardIds[22] != 999 && revealed[22] != true) {
            cardViews[22].setBackgroundResource(cardDrawables[cardIds[22]]);
            cardViews[22].bringToFront();
        }
        if (cardIds[28] == 999 && cardIds[29] == 999 &&
                cardIds[21] != 999 && revealed[21] != true) {
            cardViews[21].setBackgroundResource(cardDrawables[cardIds[21]]);
            cardViews[21].bringToFront();
        }
        // Row 5 (slots 15 to 20): slot s needs s+6 and s+7 empty, so 20 waits for 26 and 27.
        if (cardIds[26] == 999 && cardIds[27] == 999 &&
                cardIds[20] != 999 && revealed[20] != true) {
            cardViews[20].setBackgroundResource(cardDrawables[cardIds[20]]);
            cardViews[20].bringToFront();

        }
        if (cardIds[25] == 999 && cardIds[26] == 999 &&
                cardIds[19] != 999 && revealed[19] != true) {
            cardViews[19].setBackgroundResource(cardDrawables[cardIds[19]]);
            cardViews[19].bringToFront();
        }
        if (cardIds[24] == 999 && cardIds[25] == 999 &&
                cardIds[18] != 999 && revealed[18] != true) {
            cardViews[18].setBackgroundResource(cardDrawables[cardIds[18]]);
            cardViews[18].bringToFront();
        }
        if (cardIds[23] == 999 && cardIds[24] == 999 &&
                cardIds[17] != 999 && revealed[17] != true) {
            cardViews[17].setBackgroundResource(cardDrawables[cardIds[17]]);
            cardViews[17].bringToFront();
        }
        if (cardIds[22] == 999 && cardIds[23] == 999 &&
                cardIds[16] != 999 && revealed[16] != true) {
            cardViews[16].setBackgroundResource(cardDrawables[cardIds[16]]);
            cardViews[16].bringToFront();
        }
        if (cardIds[21] == 999 && cardIds[22] == 999 &&
                cardIds[15] != 999 && revealed[15] != true) {
            cardViews[15].setBackgroundResource(cardDrawables[cardIds[15]]);
            cardViews[15].bringToFront();
        }
        // Row 4 (slots 10 to 14): slot s needs s+5 and s+6 empty, so 14 waits for 19 and 20.
        if (cardIds[19] == 999 && cardIds[20] == 999 &&
                cardIds[14] != 999 && revealed[14] != true) {
            cardViews[14].setBackgroundResource(cardDrawables[cardIds[14]]);
            cardViews[14].bringToFront();
        }
        if (cardIds[18] == 999 && cardIds[19] == 999 &&
                cardIds[13] != 999 && revealed[13] != true) {
            cardViews[13].setBackgroundResource(cardDrawables[cardIds[13]]);
            cardViews[13].bringToFront();

        }
        if (cardIds[17] == 999 && cardIds[18] == 999 &&
                cardIds[12] != 999 && revealed[12] != true) {
            cardViews[12].setBackgroundResource(cardDrawables[cardIds[12]]);
            cardViews[12].bringToFront();
        }
        if (cardIds[16] == 999 && cardIds[17] == 999 &&
                cardIds[11] != 999 && revealed[11] != true) {
            cardViews[11].setBackgroundResource(cardDrawables[cardIds[11]]);
            cardViews[11].bringToFront();
        }
        if (cardIds[15] == 999 && cardIds[16] == 999 &&
                cardIds[10] != 999 && revealed[10] != true) {
            cardViews[10].setBackgroundResource(cardDrawables[cardIds[10]]);
            cardViews[10].bringToFront();
        }
        // Row 3 (slots 6 to 9): slot s needs s+4 and s+5 empty, so 9 waits for 13 and 14.
        if (cardIds[13] == 999 && cardIds[14] == 999 &&
                cardIds[9] != 999 && revealed[9] != true) {
            cardViews[9].setBackgroundResource(cardDrawables[cardIds[9]]);
            cardViews[9].bringToFront();
        }
        if (cardIds[12] == 999 && cardIds[13] == 999 &&
                cardIds[8] != 999 && revealed[8] != true) {
            cardViews[8].setBackgroundResource(cardDrawables[cardIds[8]]);
            cardViews[8].bringToFront();
        }
        if (cardIds[11] == 999 && cardIds[12] == 999 &&
                cardIds[7] != 999 && revealed[7] != true) {
            cardViews[7].setBackgroundResource(cardDrawables[cardIds[7]]);
            cardViews[7].bringToFront();
        }
        if (cardIds[10] == 999 && cardIds[11] == 999 &&
                cardIds[6] != 999 && revealed[6] != true) {
            cardViews[6].setBackgroundResource(cardDrawables[cardIds[6]]);
            cardViews[6].bringToFront();
        }
        // Row 2 (slots 3 to 5): slot s needs s+3 and s+4 empty, so 5 waits for 8 and 9.
        if (cardIds[8] == 999 && cardIds[9] == 999 &&
                cardIds[5] != 999 && revealed[5] != true) {
            cardViews[5].setBackgroundResource(cardDrawables[cardIds[5]]);
            cardViews[5].bringToFront();
        }
        if (cardIds[7] == 999 && cardIds[8] == 999 &&
                cardIds[4] != 999 && revealed[4] != true) {
            cardViews[4].setBackgroundResource(cardDrawables[cardIds[4]]);
            cardViews[4].bringToFront();
        }
        if (cardIds[6] == 999 && cardIds[7] == 999 &&
                cardIds[3] != 999 && revealed[3] != true) {
            cardViews[3].setBackgroundResource(cardDrawables[cardIds[3]]);
            cardViews[3].bringToFront();
        }
        // Row 1: slot 2 needs 4 and 5 empty, and slot 1 needs 3 and 4.
        if (cardIds[4] == 999 && cardIds[5] == 999 &&
                cardIds[2] != 999 && revealed[2] != true) {
            cardViews[2].setBackgroundResource(cardDrawables[cardIds[2]]);
            cardViews[2].bringToFront();
        }
        if (cardIds[3] == 999 && cardIds[4] == 999 &&
                cardIds[1] != 999 && revealed[1] != true) {
            cardViews[1].setBackgroundResource(cardDrawables[cardIds[1]]);
            cardViews[1].bringToFront();
        }
        // The apex, slot 0, opens once slots 1 and 2 are both empty.
        if (cardIds[1] == 999 && cardIds[2] == 999 &&
                cardIds[0] != 999 && revealed[0] != true) {
            cardViews[0].setBackgroundResource(cardDrawables[cardIds[0]]);
            cardViews[0].bringToFront();
        }
    }

    /**
     * Builds the screen once the consent outcome is known. It sets up ads only when
     * requiresConsent is false, wires the 55 slot views and every control to onClick, loads the
     * sound setting, creates the audio objects and marks every card array with 999. It ends with
     * showAdIfDue, whose first call (count 1) always deals.
     */
    public void setupViews() {
        // Set before anything else, so dispatchKeyEvent stops swallowing keys from here on.
        activityReady = true;

        Log.d("TEST 7 = ", "booEA = " + requiresConsent);

        // The layout has to be in place before any findViewById below; until this call the
        // activity has no content.
        setContentView(R.layout.activity_main);

        // The ads SDK is started only when ads are allowed; with consent required, none of the ad
        // objects below are created.
        if (!requiresConsent) {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        }

        rootLayout = findViewById(R.id.layout);

        if (!requiresConsent) {
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            bannerAd.setAdSize(AdSize.SMART_BANNER);

            // Sets the layout parameters for the AdView so that the ad is positioned at the bottom of the screen
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            // Added to the root layout with the bottom-alignment rule above, then loaded.
            rootLayout.addView(bannerAd, adParams);

            // Load banner ad
            bannerAd.loadAd(new AdRequest.Builder().build());

            // The interstitial starts loading now, so one may be ready when showAdIfDue reaches a
            // due count.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

            // Create ad request
            adRequest = new AdRequest.Builder().build();

            // Begin loading the interstitial
            interstitialAd.loadAd(adRequest);

            // Set the AdListener.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.d("TEST", "onAdClosed");
                    // Reloads at once so the next due count can find an ad. The showAdIfDue call
                    // then moves the count past the due value and deals the game that the ad was
                    // holding back, for example a close at count 2 gives 3 and deals.
                    interstitialAd.loadAd(adRequest);
                    showAdIfDue();
                }

                @Override
                public void onAdLeftApplication() {
                    Log.d("TEST", "onAdLeftApplication");
                }

                @Override
                public void onAdLoaded() {
                    Log.d("TEST", "onAdLoaded");
                }
            });
        }

        // Slot s is bound to the layout view numbered s+1, so slot 0 is imageView1 and slot 54 is
        // ImageView55. Each slot registers this activity, and onClick matches the same ids.
        cardViews[0] = findViewById(R.id.imageView1);
        cardViews[0].setOnClickListener(this);

        cardViews[1] = findViewById(R.id.imageView2);
        cardViews[1].setOnClickListener(this);

        cardViews[2] = findViewById(R.id.ImageView3);
        cardViews[2].setOnClickListener(this);

        cardViews[3] = findViewById(R.id.ImageView4);
        cardViews[3].setOnClickListener(this);

        cardViews[4] = findViewById(R.id.ImageView5);
        cardViews[4].setOnClickListener(this);

        cardViews[5] = findViewById(R.id.ImageView6);
        cardViews[5].setOnClickListener(this);

        cardViews[6] = findViewById(R.id.ImageView7);
        cardViews[6].setOnClickListener(this);

        cardViews[7] = findViewById(R.id.ImageView8);
        cardViews[7].setOnClickListener(this);

        cardViews[8] = findViewById(R.id.ImageView9);
        cardViews[8].setOnClickListener(this);

        cardViews[9] = findViewById(R.id.ImageView10);
        cardViews[9].setOnClickListener(this);

        cardViews[10] = findViewById(R.id.ImageView11);
        cardViews[10].setOnClickListener(this);

        cardViews[11] = findViewById(R.id.ImageView12);
        cardViews[11].setOnClickListener(this);

        cardViews[12] = findViewById(R.id.ImageView13);
        cardViews[12].setOnClickListener(this);
        cardViews[13] = findViewById(R.id.ImageView14);
        cardViews[13].setOnClickListener(this);

        cardViews[14] = findViewById(R.id.ImageView15);
        cardViews[14].setOnClickListener(this);
        cardViews[15] = findViewById(R.id.ImageView16);
        cardViews[15].setOnClickListener(this);
        cardViews[16] = findViewById(R.id.ImageView17);
        cardViews[16].setOnClickListener(this);
        cardViews[17] = findViewById(R.id.ImageView18);
        cardViews[17].setOnClickListener(this);
        cardViews[18] = findViewById(R.id.ImageView19);
        cardViews[18].setOnClickListener(this);
        cardViews[19] = findViewById(R.id.ImageView20);
        cardViews[19].setOnClickListener(this);
        cardViews[20] = findViewById(R.id.ImageView21);
        cardViews[20].setOnClickListener(this);
        cardViews[21] = findViewById(R.id.ImageView22);
        cardViews[21].setOnClickListener(this);
        cardViews[22] = findViewById(R.id.ImageView23);
        cardViews[22].setOnClickListener(this);
        cardViews[23] = findViewById(R.id.ImageView24);
        cardViews[23].setOnClickListener(this);
        cardViews[24] = findViewById(R.id.ImageView25);
        cardViews[24].setOnClickListener(this);
        cardViews[25] = findViewById(R.id.ImageView26);
        cardViews[25].setOnClickListener(this);
        cardViews[26] = findViewById(R.id.ImageView27);
        cardViews[26].setOnClickListener(this);
        cardViews[27] = findViewById(R.id.ImageView28);
        cardViews[27].setOnClickListener(this);
        cardViews[28] = findViewById(R.id.ImageView29);
        cardViews[28].setOnClickListener(this);
        cardViews[29] = findViewById(R.id.ImageView30);
        cardViews[29].setOnClickListener(this);
        cardViews[30] = findViewById(R.id.ImageView31);
        cardViews[30].setOnClickListener(this);
        cardViews[31] = findViewById(R.id.ImageView32);
        cardViews[31].setOnClickListener(this);
        cardViews[32] = findViewById(R.id.ImageView33);
        cardViews[32].setOnClickListener(this);
        cardViews[33] = findViewById(R.id.ImageView34);
        cardViews[33].setOnClickListener(this);
        cardViews[34] = findViewById(R.id.ImageView35);
        cardViews[34].setOnClickListener(this);
        cardViews[35] = findViewById(R.id.ImageView36);
        cardViews[35].setOnClickListener(this);
        cardViews[36] = findViewById(R.id.ImageView37);
        cardViews[36].setOnClickListener(this);
        cardViews[37] = findViewById(R.id.ImageView38);
        cardViews[37].setOnClickListener(this);
        cardViews[38] = findViewById(R.id.ImageView39);
        cardViews[38].setOnClickListener(this);
        cardViews[39] = findViewById(R.id.ImageView40);
        cardViews[39].setOnClickListener(this);
        cardViews[40] = findViewById(R.id.ImageView41);
        cardViews[40].setOnClickListener(this);
        cardViews[41] = findViewById(R.id.ImageView42);
        cardViews[41].setOnClickListener(this);
        cardViews[42] = findViewById(R.id.ImageView43);
        cardViews[42].setOnClickListener(this);
        cardViews[43] = findViewById(R.id.ImageView44);
        cardViews[43].setOnClickListener(this);
        cardViews[44] = findViewById(R.id.ImageView45);
        cardViews[44].setOnClickListener(this);
        cardViews[45] = findViewById(R.id.ImageView46);
        cardViews[45].setOnClickListener(this);
        cardViews[46] = findViewById(R.id.ImageView47);
        cardViews[46].setOnClickListener(this);
        cardViews[47] = findViewById(R.id.ImageView48);
        cardViews[47].setOnClickListener(this);
        cardViews[48] = findViewById(R.id.ImageView49);
        cardViews[48].setOnClickListener(this);
        cardViews[49] = findViewById(R.id.ImageView50);
        cardViews[49].setOnClickListener(this);
        cardViews[50] = findViewById(R.id.ImageView51);
        cardViews[50].setOnClickListener(this);
        cardViews[51] = findViewById(R.id.ImageView52);
        cardViews[51].setOnClickListener(this);
        cardViews[52] = findViewById(R.id.ImageView53);
        cardViews[52].setOnClickListener(this);
        cardViews[53] = findViewById(R.id.ImageView54);
        cardViews[53].setOnClickListener(this);
        cardViews[54] = findViewById(R.id.ImageView55);
        cardViews[54].setOnClickListener(this);

        soundButton = findViewById(R.id.imageViewSound);
        soundButton.setOnClickListener(this);
        // The current field value, true on first launch, is the default when nothing has been
        // saved; the button image then follows the loaded value.
        soundOn = getSharedPreferences(PREFS_SOUND, MODE_PRIVATE).getBoolean(PREF_SOUND_ON, soundOn);
        if (soundOn) {
            soundButton.setImageResource(R.drawable.soundon);
        } else {
            soundButton.setImageResource(R.drawable.soundoff);
        }
        ruleButton = findViewById(R.id.imageViewRuleButton);
        ruleButton.setOnClickListener(this);
        okButton = findViewById(R.id.imageViewOk);
        okButton.setOnClickListener(this);
        ruleFrame = findViewById(R.id.FrameRule);
        // The rules panel starts hidden; the rule button shows it only after the deal.
        ruleFrame.setVisibility(View.GONE);
        mainFrame = findViewById(R.id.Frame);
        // The fanfare is loaded once here and reused for every clear until onDestroy releases it.
        fanfarePlayer = MediaPlayer.create(this, R.raw.fanfare);

        // Before Lollipop the older constructor takes the stream type directly; from Lollipop on
        // the builder takes game audio attributes. Both pools play one stream at a time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //noinspection deprecation
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        } else {
            final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(1)
                    .build();
        }

        // SoundPoolに効果音を読み込む
        trampSoundId = soundPool.load(this, R.raw.tramp, 1);

        // The new game button only asks for confirmation once dealt is true; showAdIfDue's deal
        // path makes it visible.
        newGameButton = findViewById(R.id.Button01);
        newGameButton.setText(R.string.newgame);
        newGameButton.setOnClickListener(this);
        // The stock pile: tapping it turns the next card or recycles the turned ones.
        uraView = findViewById(R.id.ImageViewUra);
        uraView.setOnClickListener(this);

        // Registered like the pile, though onClick has no case for its id, so taps on it do
        // nothing.
        uraDummyView = findViewById(R.id.ImageViewUraDummy);
        uraDummyView.setOnClickListener(this);

        // The face-up stock card, which can be picked like a pyramid card.
        omoteView = findViewById(R.id.ImageViewOmote);
        omoteView.setOnClickListener(this);

        omoteBackView = findViewById(R.id.Image2ViewOmote);
        omoteBackView.setOnClickListener(this);

        // Not registered for clicks; it only displays the clear picture.
        clearView = findViewById(R.id.ClearImageView);
        // Hardware volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        uraView.bringToFront();
        // Every slot is marked empty and its face blanked; cardIds and cardRanks both have 55
        // entries, so one loop covers both.
        for (int i = 0; i < cardIds.length; i++) {
            cardIds[i] = 999;
            cardRanks[i] = 999;
            cardViews[i].setBackgroundResource(0);
            cardViews[i].bringToFront();
        }
        // All 45 revealed flags start false, so showBlockedCards can open any slot.
        for (int i = 0; i < revealed.length; i++) {
            revealed[i] = false;
        }
        // The whole stock is marked with 999, including the end marker at index 49, before any
        // deal.
        for (int i = 0; i < uraCardIds.length; i++) {
            uraCardIds[i] = 999;
            uraRanks[i] = 999;
        }
        // adCount goes from 0 to 1 here, which is not a due count, so this call always turns the
        // board face down and posts the shuffle.
        showAdIfDue();
    }

    /**
     * Resolves a two-card selection. rank1 and rank2 are zero-based ranks, and view1 and view2 are
     * the tapped views. Which arrays index1 and index2 point into depends on selectMode. It always
     * ends with the selection fields back at 999 and 0, and with a clear check, whether or not the
     * pair matched.
     */
    public void checkMatch(int rank1, int rank2, ImageView view1, ImageView view2,
                           int cardId1, int cardId2, int index1, int index2) {
        // Logs the two ranks being compared.
        Log.d("Val1", "Val1=" + rank1);
        Log.d("Val2", "Val2=" + rank2);

        // Ranks are zero-based, so 11 means face values adding up to 13. Example: a 4 (rank 3) and
        // a 9 (rank 8) give 11 and match. The same card picked twice gives an even sum and never
        // matches.
        if (rank1 + rank2 == 11) {
            // The face-up stock card vanishes with mode 1 and a pyramid card with mode 0, chosen
            // by comparing the view with omoteView.
            if (view1 == omoteView) {
                firstVanisher.startVanish(view1, 1);
            } else firstVanisher.startVanish(view1, 0);

            if (view2 == omoteView) {
                secondVanisher.startVanish(view2, 1);
            } else secondVanisher.startVanish(view2, 0);

            // Writing 999 is what removes the cards: the tap guards, showBlockedCards and
            // checkAllCleared all read only these arrays.
            if (MainActivity.selectMode == 0) {
                cardIds[index1] = 999;
                cardRanks[index1] = 999;

                cardIds[index2] = 999;
                cardRanks[index2] = 999;
            }

            // Stock first, then pyramid: the stock index goes to 999, and the next recycle's
            // packing step drops it.
            if (MainActivity.selectMode == 1) {
                uraCardIds[index1] = 999;
                uraRanks[index1] = 999;

                cardIds[index2] = 999;
                cardRanks[index2] = 999;
            }

            // Pyramid first, then the face-up stock card second.
            if (MainActivity.selectMode == 2) {
                cardIds[index1] = 999;
                cardRanks[index1] = 999;
                uraCardIds[index2] = 999;
                uraRanks[index2] = 999;
            }

            // The sound plays only on a match, not on a rejected pair.
            if (soundOn) {
                // SoundPool soundPool にセットされた効果音を再生する
                playingStreamId = soundPool.play(trampSoundId,
                        0.6f, // 左音量 0.0から1.0
                        0.6f, // 右音量 0.0から1.0
                        0, // 再生優先度 0が最低
                        0, // ループ回数 0は1回再生、-1は無限ループで再生
                        1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
            }
        } else {
            // Mismatch: only the selection overlays are removed and both cards stay. The views are
            // raised again, with the face-up stock view last so it stays on top.
            view1.setImageResource(0);
            view2.setImageResource(0);
            view1.bringToFront();
            view2.bringToFront();
            omoteView.bringToFront();
        }
        // Runs for both outcomes, so a rejected pair frees the selection just as a match does and
        // card taps are accepted again.
        firstRank = 999;
        secondRank = 999;
        firstIndex = 999;
        secondIndex = 999;
        selectedCount = 0;
        MainActivity.selectMode = 0;
        pendingMode = 0;
        omoteView.bringToFront();
        // A match can take the last pyramid card, so every resolution ends with the clear check.
        checkAllCleared();
    }

    /**
     * Counts the calls. At counts 2, 5, 10 and 14, when ads are allowed and one is loaded, it
     * shows the interstitial and leaves the deal to onAdClosed, whose own call moves the count on
     * and deals. Otherwise it turns the board face down and posts the shuffle after 500 ms. Trace:
     * 1 deals; 2 shows an ad, and closing it gives 3, which deals; 4 deals; 5 shows an ad, then 6
     * deals.
     */
    public void showAdIfDue() {
        adPending = false;
        // Cleared first, so only this call's branches decide whether to deal.
        adCount++;

        // requiresConsent is tested first in every branch, so interstitialAd, which exists only
        // when that flag is false, is not touched otherwise.
        if (!requiresConsent && adCount == 2) {
            Log.d("TEST1", "AdCount == 2");
            if (interstitialAd.isLoaded()) {
                Log.d("TEST1", "interstitial.isLoaded()");
                interstitialAd.show();
            } else {
                Log.d("AdCount == 2", "Interstitial ad was not ready to be shown.");
                // No ad loaded: deal now and add one more to the count. Example: a miss at 2 makes
                // the count 3, so the next two calls give 4 and 5, and 5 is due again.
                adPending = true;
                adCount++;
            }
        } else if (!requiresConsent && adCount == 5) {
            Log.d("TEST2", "AdCount != 3");
            if (interstitialAd.isLoaded()) {
                Log.d("TEST2", "interstitial.isLoaded()");
                interstitialAd.show();
            } else {
                Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");
                adPending = true;
                adCount++;
            }
        } else if (!requiresConsent && adCount == 10) {
            Log.d("TEST2", "AdCount != 3");
            if (interstitialAd.isLoaded()) {
                Log.d("TEST2", "interstitial.isLoaded()");
                interstitialAd.show();
            } else {
                Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");
                adPending = true;
                adCount++;
            }
        } else if (!requiresConsent && adCount == 14) {
            Log.d("TEST2", "AdCount != 3");
            if (interstitialAd.isLoaded()) {
                Log.d("TEST2", "interstitial.isLoaded()");
                interstitialAd.show();
            } else {
                Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");
                adPending = true;
                adCount++;
            }
        } else {
            Log.d("TEST3", "ResAd = true");
            adPending = true;
        }
        // Deal path: every slot shows a back, the new game button returns, the stock pile shows a
        // back and both face-up places go blank until the shuffle paints the bottom row.
        if (adPending) {
            for (int i = 0; i < 55; i++) {
                cardViews[i].setBackgroundResource(R.drawable.ura);
            }
            newGameButton.setVisibility(View.VISIBLE);
            uraView.setBackgroundResource(R.drawable.ura);
            omoteView.setBackgroundResource(0);
            omoteBackView.setBackgroundResource(0);
            // The 500 ms delay lets the face-down board appear before cards are dealt onto it.
            handler.postDelayed(shuffleRunnable, 500);
        }
    }

    /**
     * Also created on the main thread; the shuffle's worker thread posts its painting through it,
     * because views may only be changed on the main thread.
     */
    Handler uiHandler = new Handler();

    /**
     * Runs on the main thread and moves the shuffle onto a new thread, which then posts back to
     * paint the ten bottom-row faces, the only pyramid cards open at the start.
     */
    private final Runnable shuffleRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Fills the shared card arrays and sets dealt on the worker thread; the posted
                    // painting reads those arrays only after this call has returned.
                    shuffleDeck();
                    Log.i("thred", "thered");
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("thred", "thered1");

                            // The deck indices in slots 45 to 54 select their faces in
                            // cardDrawables directly.
                            cardViews[45].setBackgroundResource(cardDrawables[cardIds[45]]);
                            cardViews[46].setBackgroundResource(cardDrawables[cardIds[46]]);
                            cardViews[47].setBackgroundResource(cardDrawables[cardIds[47]]);
                            cardViews[48].setBackgroundResource(cardDrawables[cardIds[48]]);
                            cardViews[49].setBackgroundResource(cardDrawables[cardIds[49]]);
                            cardViews[50].setBackgroundResource(cardDrawables[cardIds[50]]);
                            cardViews[51].setBackgroundResource(cardDrawables[cardIds[51]]);
                            cardViews[52].setBackgroundResource(cardDrawables[cardIds[52]]);
                            cardViews[53].setBackgroundResource(cardDrawables[cardIds[53]]);
                            cardViews[54].setBackgroundResource(cardDrawables[cardIds[54]]);

                            // The bottom row is raised over the face-down rows, and the face-up
                            // stock place is raised last of all.
                            cardViews[45].bringToFront();
                            cardViews[46].bringToFront();
                            cardViews[47].bringToFront();
                            cardViews[48].bringToFront();
                            cardViews[49].bringToFront();
                            cardViews[50].bringToFront();
                            cardViews[51].bringToFront();
                            cardViews[52].bringToFront();
                            cardViews[53].bringToFront();
                            cardViews[54].bringToFront();
                            omoteView.bringToFront();
                        }
                    });
                }
            }).start();
        }
    };

    /**
     * Deals all 104 deck indices with no repeats: the first 55 placed fill pyramid slots 0 to 54
     * in order, and the next 49 fill stock indices 0 to 48. Each pick is a random index; a drawn
     * index is marked 999 in deck, and the loop ends when 104 cards are placed. Each card's stored
     * rank is its deck index % 13, computed by the range chains below.
     */
    public void shuffleDeck() {
        // Uniform over 0 to 103, one value for each card in the two decks.
        int deckIndex = random.nextInt(104);
        int selectCountCard = 0;
        int selectCountUra = 0;
        int cardCount = 0;
        for (; ; ) {
            // The pyramid takes cards until it holds 55; only after that does the stock branch
            // below receive any.
            if (deck[deckIndex] != 999 && selectCountCard != 55) {
                cardIds[selectCountCard] = deckIndex;
                // Each block of 13 indices maps onto ranks 0 to 12. Example: 70 falls in 65 to 77
                // and gets 70 − 65 = 5, the same as 70 % 13.
                if (cardIds[selectCountCard] < 13) {
                    cardRanks[selectCountCard] = cardIds[selectCountCard];
                } else if (cardIds[selectCountCard] > 12
                        && cardIds[selectCountCard] < 26) {
                    cardRanks[selectCountCard] = cardIds[selectCountCard] - 13;


                } else if (cardIds[selectCountCard] > 25
                        && cardIds[selectCountCard] < 39) {
                    cardRanks[selectCountCard] = cardIds[selectCountCard] - 26;
                } else if (cardIds[selectCountCard] > 38
                        && cardIds[selectCountCard] < 52) {
                    cardRanks[selectCountCard] = cardIds[selectCountCard] - 39;
                } else if (51 < cardIds[selectCountCard]
                        && cardIds[selectCountCard] < 65) {
                    cardRanks[selectCountCard] = cardIds[selectCountCard] - 52;
                } else if (cardIds[selectCountCard] > 64
                        && cardIds[selectCountCard] < 78) {
                    cardRanks[selectCountCard] = cardIds[selectCountCard] - 65;
                } else if (cardIds[selectCountCard] > 77
                        && cardIds[selectCountCard] < 91) {
                    cardRanks[selectCountCard] = cardIds[selectCountCard] - 78;
                } else if (cardIds[selectCountCard] > 90
                        && cardIds[selectCountCard] < 104) {
                    cardRanks[selectCountCard] = cardIds[selectCountCard] - 91;
                }
                selectCountCard++;
                cardCount++;
                // Marked as drawn, so a later random pick of this index falls through to the skip
                // branch.
                deck[deckIndex] = 999;
            } else if (deck[deckIndex] != 999 && selectCountUra != 49) {
                uraCardIds[selectCountUra] = deckIndex;
                if (uraCardIds[selectCountUra] < 13) {
                    uraRanks[selectCountUra] = uraCardIds[selectCountUra];
                } else if (uraCardIds[selectCountUra] > 12
                        && uraCardIds[selectCountUra] < 26) {
                    uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 13;
                } else if (uraCardIds[selectCountUra] > 25
                        && uraCardIds[selectCountUra] < 39) {
                    uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 26;
                } else if (uraCardIds[selectCountUra] > 38
                        && uraCardIds[selectCountUra] < 52) {
                    uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 39;
                } else if (51 < uraCardIds[selectCountUra]
                        && uraCardIds[selectCountUra] < 65) {
                    uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 52;
                } else if (uraCardIds[selectCountUra] > 64
                        && uraCardIds[selectCountUra] < 78) {
                    uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 65;
                } else if (uraCardIds[selectCountUra] > 77
                        && uraCardIds[selectCountUra] < 91) {
                    uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 78;
                } else if (uraCardIds[selectCountUra] > 90
                        && uraCardIds[selectCountUra] < 104) {
                    uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 91;
                }
                // selectCountUra reaches 49 together with the 104th card, which ends the loop.
                selectCountUra++;
                cardCount++;
                deck[deckIndex] = 999;
            } else if (deck[deckIndex] == 999) {
                // The random pick hit a card already drawn; this counts toward the fallback scan
                // below.
                skipCount++;
            }

            // After three misses in a row, take the next free card scanning upwards
            if (skipCount == 3) {
                // Fallback: walk upward from the index just hit to the first undrawn card and
                // place it exactly as a random pick would be placed. This is the only place
                // skipCount is reset.
                for (; deckIndex <= 103; deckIndex++) {
                    if (deck[deckIndex] != 999 && selectCountCard != 55) {
                        cardIds[selectCountCard] = deckIndex;
                        if (cardIds[selectCountCard] < 13) {
                            cardRanks[selectCountCard] = cardIds[selectCountCard];
                        } else if (cardIds[selectCountCard] > 12
                                && cardIds[selectCountCard] < 26) {
                            cardRanks[selectCountCard] = cardIds[selectCountCard] - 13;
                        } else if (cardIds[selectCountCard] > 25
                                && cardIds[selectCountCard] < 39) {
                            cardRanks[selectCountCard] = cardIds[selectCountCard] - 26;
                        } else if (cardIds[selectCountCard] > 38
                                && cardIds[selectCountCard] < 52) {
                            cardRanks[selectCountCard] = cardIds[selectCountCard] - 39;
                        } else if (51 < cardIds[selectCountCard]
                                && cardIds[selectCountCard] < 65) {
                            cardRanks[selectCountCard] = cardIds[selectCountCard] - 52;
                        } else if (cardIds[selectCountCard] > 64
                                && cardIds[selectCountCard] < 78) {
                            cardRanks[selectCountCard] = cardIds[selectCountCard] - 65;
                        } else if (cardIds[selectCountCard] > 77
                                && cardIds[selectCountCard] < 91) {
                            cardRanks[selectCountCard] = cardIds[selectCountCard] - 78;
                        } else if (cardIds[selectCountCard] > 90
                                && cardIds[selectCountCard] < 104) {
                            cardRanks[selectCountCard] = cardIds[selectCountCard] - 91;
                        }
                        selectCountCard++;
                        // Reset only after the scan has actually placed a card.
                        skipCount = 0;
                        cardCount++;

                        deck[deckIndex] = 999;
                        break;
                    } else if (deck[deckIndex] != 999 && selectCountUra != 49) {
                        uraCardIds[selectCountUra] = deckIndex;
                        if (uraCardIds[selectCountUra] < 13) {
                            uraRanks[selectCountUra] = uraCardIds[selectCountUra];
                        } else if (uraCardIds[selectCountUra] > 12
                                && uraCardIds[selectCountUra] < 26) {
                            uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 13;
                        } else if (uraCardIds[selectCountUra] > 25
                                && uraCardIds[selectCountUra] < 39) {
                            uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 26;
                        } else if (uraCardIds[selectCountUra] > 38
                                && uraCardIds[selectCountUra] < 52) {
                            uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 39;
                        } else if (51 < uraCardIds[selectCountUra]
                                && uraCardIds[selectCountUra] < 65) {
                            uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 52;
                        } else if (uraCardIds[selectCountUra] > 64
                                && uraCardIds[selectCountUra] < 78) {
                            uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 65;
                        } else if (uraCardIds[selectCountUra] > 77
                                && uraCardIds[selectCountUra] < 91) {
                            uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 78;
                        } else if (uraCardIds[selectCountUra] > 90
                                && uraCardIds[selectCountUra] < 104) {
                            uraRanks[selectCountUra] = uraCardIds[selectCountUra] - 91;
                        }
                        selectCountUra++;
                        skipCount = 0;
                        cardCount++;
                        deck[deckIndex] = 999;
                        break;
                    }
                }
            }
            // The next random index is drawn after every pass, whatever happened in it.
            deckIndex = random.nextInt(104);
            // 55 + 49 = 104, so this is reached exactly when the pyramid and the stock are both
            // full and every deck entry is 999.
            if (cardCount == 104) {
                break;
            }
        }
        // Set here on the worker thread once every card is placed; from then on onClick accepts
        // taps.
        dealt = true;
    }

    /**
     * Before setupViews runs, every key is consumed and dropped. After that only back is taken
     * over, and all other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (activityReady) {         //  フラグで判定
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    // Back key-down opens the exit confirmation and is consumed, so the default
                    // dispatch never tracks it and its key-up does not finish the activity.
                    case KeyEvent.KEYCODE_BACK:
                        confirmExit();
                        return true;
                }
            }
            // Key-ups, including back's, and all other keys reach the default handling.
            return super.dispatchKeyEvent(event);
        } else {
            // No screen has been built yet, so keys are swallowed.
            return true;
        }
    }

    /**
     * Slides the face-up card onto the stock pile over 200 ms; restOmoteToUraRunnable then repacks
     * the stock. As a view animation it does not move the view's real position, so the view is
     * back in place once the animation ends.
     */
    public void animateOmoteToUra() {
        Log.i("RestOmoteToUraAnim()", "post");
        animRunning = true;
        // The card under the face-up one is cleared first, so nothing shows beneath the moving
        // card.
        omoteBackView.setBackgroundResource(0);
        // The offsets are the pile's position minus the face-up position, so the slide ends over
        // the pile.
        Animation transAnimation = new TranslateAnimation(0, uraView.getLeft() - omoteView.getLeft(), 0, uraView.getTop() - omoteView.getTop());
        transAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Posted with no delay, so the repack runs on the main thread's next turn after
                // the animation reports its end.
                handler.postDelayed(restOmoteToUraRunnable, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        transAnimation.setDuration(200);
        // Stock taps stay refused until the end runnable clears animRunning.
        omoteView.startAnimation(transAnimation);
    }

    /**
     * Slides the stock pile onto the face-up place over 200 ms, after first setting the image
     * under the pile to what remains once this turn is done; restUraToOmoteRunnable then shows the
     * turned card.
     */
    public void animateUraToOmote() {
        Log.i("RestUraToOmoteAnim()", "post");
        // The pile shows a back for the slide, even if it was cleared earlier.
        uraView.setBackgroundResource(R.drawable.ura);

        // The next index is already 999, so this turn uses up the run ahead: the image under the
        // pile goes blank, or shows ura_alpha if stock cards remain to recycle. Example: with the
        // pointer at 48, index 49 is the end marker and this branch runs. The pointer check keeps
        // the read inside the array.
        if (uraPointer < 49 && uraCardIds[uraPointer + 1] == 999) {
            uraDummyView.setImageResource(0);
            uraDummyView.setBackgroundResource(0);
            boolean alpha = false;
            for (int i = 0; i < uraCardIds.length; i++) {
                if (uraCardIds[i] != 999) {
                    alpha = true;
                }
            }
            if (alpha) {
                // 山札を全部配ったらダミー裏を表示
                uraDummyView.setBackgroundResource(R.drawable.ura_alpha);
            }
        } else {
            // More stock cards lie ahead of the pointer, so a back stays under the pile.
            uraDummyView.setBackgroundResource(R.drawable.ura);
        }
        // Set before the slide starts, so a second stock tap is refused at once.
        animRunning = true;

        // Offsets run from the pile to the face-up place, the reverse of the recycle slide.
        Animation transAnimation = new TranslateAnimation(0, omoteView.getLeft() - uraView.getLeft(), 0, omoteView.getTop() - uraView.getTop());

        transAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {

                // Posted with no delay, so the turn is finished on the main thread's next turn.
                handler.postDelayed(restUraToOmoteRunnable, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        transAnimation.setDuration(200);

        uraView.startAnimation(transAnimation);
    }

    /**
     * Asks before abandoning the game in progress. Yes resets the game and goes through
     * showAdIfDue, which either deals at once or deals after an interstitial closes; no leaves
     * everything as it was.
     */
    public void confirmNewGame() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.messnewgame);
        dialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Hidden until showAdIfDue's deal path shows it again, so it stays hidden
                        // while an interstitial is up.
                        newGameButton.setVisibility(View.INVISIBLE);
                        // The reset must come first: the shuffle that showAdIfDue posts draws from
                        // the refilled deck and expects empty arrays.
                        resetGame();
                        showAdIfDue();
                    }
                });

        dialogBuilder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialogBuilder.show();
    }

    /**
     * Offered 3000 ms after a clear. New game resets and deals again; the other button resets,
     * removes both pending posts and finishes the activity.
     */
    public void confirmClear() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.clear);
        dialogBuilder.setPositiveButton(R.string.newgame,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The cleared board is reset before showAdIfDue, so the next deal starts
                        // from a full deck.
                        resetGame();
                        showAdIfDue();
                    }
                });

        dialogBuilder.setNegativeButton(R.string.ex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetGame();
                        // Removed before finish, so neither the clear dialog nor a pair check runs
                        // after the activity ends.
                        handler.removeCallbacks(showClearRunnable);
                        handler.removeCallbacks(checkMatchRunnable);
                        finish();
                    }
                });

        dialogBuilder.show();
    }

    /**
     * Opened by the back key. Yes resets, removes the pending posts and finishes; no only closes
     * the dialog.
     */
    public void confirmExit() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.exit);
        dialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetGame();
                        handler.removeCallbacks(showClearRunnable);
                        handler.removeCallbacks(checkMatchRunnable);
                        // A request to the runtime to collect garbage before the activity
                        // finishes.
                        System.gc();
                        finish();
                    }
                });
        dialogBuilder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialogBuilder.show();
    }

    /**
     * Only the 55 pyramid slots count, so cards left in the stock do not block a clear. The scan
     * stops at the first slot still holding a card. A clear whose picture is already up, as when
     * the stock is tapped afterwards, plays no fanfare and posts no dialog again.
     */
    public void checkAllCleared() {
        // クリアチェック
        boolean checkedClear = false;
        // checkedClear ends true only if every one of the 55 slots holds 999; the loop leaves at
        // the first card it finds.
        for (int i = 0; i < cardIds.length; i++) {
            if (cardIds[i] == 999) {
                checkedClear = true;
            } else {
                checkedClear = false;
                break;
            }
        }
        // A null background means the clear has not been shown yet in this game; resetGame clears
        // it, so each game can be cleared once.
        if (checkedClear && clearView.getBackground() == null) {
            clearView.setBackgroundResource(R.drawable.clear);
            if (soundOn) {
                fanfarePlayer.start();
            }
            // The dialog follows 3000 ms later. onPause and onStop remove this post, and with the
            // picture already up a later check does not post it again.
            handler.postDelayed(showClearRunnable, 3000);
        }
    }

    /**
     * Returns all game state to how it was before a deal: selection fields to 999 or 0, flags off,
     * pyramid and stock arrays to 999, views blank and visible, and deck refilled from fullDeck.
     * It does not deal; callers follow it with showAdIfDue or finish. adCount, soundOn and the ad
     * objects keep their values.
     */
    public void resetGame() {
        for (int i = 0; i < revealed.length; i++) {
            revealed[i] = false;
        }
        dealt = false;
        // With firstView null, the stock tap no longer treats an earlier view as a pick to
        // abandon.
        firstView = null;
        restorePending = false;
        restoring = false;
        uraPresent = false;
        uraScanIndex = 0;
        currentUraIndex = 0;
        animRunning = false;
        skipCount = 0;
        selectedCount = 0;
        uraPointer = 0;
        firstRank = 999;
        secondRank = 999;
        // The static fields are reset here as well, since they belong to the class and not to this
        // instance.
        MainActivity.omoteIndex = 0;
        MainActivity.selectMode = 0;
        firstIndex = 999;
        secondIndex = 999;
        pendingMode = 0;
        firstCardId = 999;
        secondCardId = 999;

        // Stock and face-up places go blank; showAdIfDue gives the pile its back again when it
        // deals.
        uraView.setBackgroundResource(0);
        omoteView.setBackgroundResource(0);
        omoteView.setImageResource(0);
        // Re-arms checkAllCleared for the next game.
        clearView.setBackgroundResource(0);
        for (int j = 0; j <= 54; j++) {
            cardIds[j] = 999;
            cardRanks[j] = 999;
            // Undoes any hiding done during play.
            cardViews[j].setVisibility(View.VISIBLE);
            // The face and the selection overlay are both removed before the next shuffle paints
            // the bottom row.
            cardViews[j].setBackgroundResource(0);
            cardViews[j].setImageResource(0);
            cardViews[j].bringToFront();
        }
        // All 50 stock entries, including the end marker at 49, go back to 999.
        for (int j = 0; j < uraCardIds.length; j++) {
            uraCardIds[j] = 999;
            uraRanks[j] = 999;
        }
        // Copies all 104 drawables back, undoing the 999 marks left by the last shuffle.
        for (int j = 0; j <= 103; j++) {
            deck[j] = fullDeck[j];
        }
    }

    // RestUraToOmoteRunnableを作成
    private final Runnable restUraToOmoteRunnable = new Runnable() {

        // Finishes a turn: the card at uraPointer becomes face up, the pointer moves on by one,
        // and the images around the stock are updated.
        @Override
        public void run() {
            Log.i("Runnable RestUraToOmote", "post");
            // The pile shows a back again after its slide.
            uraView.setBackgroundResource(R.drawable.ura);
            // Example: with the pointer at 3, index 3 becomes face up and the pointer is left at
            // 4.
            currentUraIndex = uraPointer;
            omoteIndex = uraPointer;
            uraPointer++;
            // Draws the turned card's face in the face-up place.
            omoteView.setBackgroundResource(cardDrawables[uraCardIds[currentUraIndex]]);
            omoteView.bringToFront();
            // Beneath it goes the nearest earlier stock card still present. Example: turning index
            // 5 with index 4 already removed shows index 3. Index 0 has no earlier card, so the
            // place is left blank.
            if (currentUraIndex != 0) {
                for (int j = currentUraIndex - 1; j >= 0; j--) {
                    if (uraCardIds[j] != 999) {
                        omoteBackView.setBackgroundResource(cardDrawables[uraCardIds[j]]);
                        break;
                    }
                }
            } else {
                omoteBackView.setBackgroundResource(0);
            }
            omoteView.setImageResource(0);
            // The slide is over, so stock taps are accepted again.
            animRunning = false;
            restoring = false;
            restorePending = false;
            // The next index is empty, at the latest at the end marker 49: the pile is hidden, and
            // ura_alpha goes underneath if any stock card remains to recycle.
            if (uraCardIds[uraPointer] == 999) {
                uraView.setImageResource(0);
                uraView.setBackgroundResource(0);

                uraDummyView.setImageResource(0);
                uraDummyView.setBackgroundResource(0);
                boolean alpha = false;
                for (int i = 0; i < uraCardIds.length; i++) {
                    if (uraCardIds[i] != 999) {
                        alpha = true;
                    }
                }
                if (alpha) {
                    uraDummyView.setBackgroundResource(R.drawable.ura_alpha);

                }
            }
            omoteView.setImageResource(0);
            // A turn abandons any half-made pick.
            firstRank = 999;
            secondRank = 999;
            firstIndex = 999;
            secondIndex = 999;
            selectedCount = 0;
            MainActivity.selectMode = 0;
            pendingMode = 0;
            omoteView.bringToFront();
            // The pyramid views are raised over the stock images after the turn.
            for (int j = 0; j < cardViews.length; j++) {
                cardViews[j].bringToFront();
            }
            // Runs the clear check after the turn, as after every stock move.
            checkAllCleared();
        }
    };

    // RestOmoteToUraRunnableを作成
    private final Runnable restOmoteToUraRunnable = new Runnable() {

        // Finishes a recycle: the remaining stock is packed to the front in its old order, the
        // pointer returns to 0 and the pile shows a back again.
        @Override
        public void run() {
            Log.i("Runnable RestOmoteToUra", "post");
            // The face-up place is emptied, since all its cards go back into the stock.
            omoteView.setBackgroundResource(0);
            int i;
            int j;
            // Copies of the stock so the real arrays can be cleared to 999 and rebuilt from the
            // front.
            int[] tempRanks = new int[uraCardIds.length];
            int[] tempIds = new int[uraCardIds.length];
            for (i = 0; i < uraCardIds.length; i++) {
                tempIds[i] = uraCardIds[i];
                tempRanks[i] = uraRanks[i];
                uraCardIds[i] = 999;
                uraRanks[i] = 999;
            }
            // Pack the remaining cards to the front of the stock
            for (i = 0; i < uraCardIds.length; i++) {
                // For each target index, takes the next live entry at or after uraScanIndex and
                // moves the scan just past it. Example: [7, 999, 20, 999, 33, 999 …] becomes [7,
                // 20, 33, 999 …]. The second test always passes, because the target was just set
                // to 999 and a live entry is not 999. Once the copy is used up, the remaining
                // targets stay 999.
                for (j = uraScanIndex; j < uraCardIds.length; j++) {
                    if (tempIds[j] != 999
                            && uraCardIds[i] != tempIds[j]) {
                        uraCardIds[i] = tempIds[j];
                        uraRanks[i] = tempRanks[j];
                        uraScanIndex = ++j;
                        break;
                    }
                }
            }
            // Turning starts again from index 0; currentUraIndex 999 means no card is face up.
            uraPointer = 0;
            omoteBackView.setBackgroundResource(0);
            uraDummyView.setBackgroundResource(R.drawable.ura);
            currentUraIndex = 999;
            // Only the image is cleared here; the pile's background still gets a back below.
            if (uraCardIds[uraPointer] == 999) {
                uraView.setImageResource(0);
            }
            omoteView.setImageResource(0);
            animRunning = false;
            uraView.setBackgroundResource(R.drawable.ura);
            restoring = false;
            restorePending = false;
            // A recycle abandons any half-made pick, just as a turn does.
            firstRank = 999;
            secondRank = 999;
            firstIndex = 999;
            secondIndex = 999;
            selectedCount = 0;
            MainActivity.selectMode = 0;
            pendingMode = 0;
            omoteView.bringToFront();
            // The pyramid views are raised over the stock images.
            for (j = 0; j < cardViews.length; j++) {
                cardViews[j].bringToFront();
            }
            // Runs the clear check after a recycle, as after a turn.
            checkAllCleared();
        }
    };

    /**
     * Dispatches every tap by view id. Card taps build a pick: the first is stored in the first*
     * fields and the second in the second* fields, and then the pair is checked; a 13 is taken
     * alone on a first pick, and a waku overlay marks each picked card. Stock taps turn or
     * recycle, and the other controls open dialogs, swap panels or toggle sound. Nearly every case
     * does nothing until dealt is true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.Button01:
                Log.i("RE", "post");
                // Before the deal there is no game to abandon, so the tap is ignored.
                if (dealt)
                    confirmNewGame();
                break;

            case R.id.ImageViewUra: {
                Log.d("TEST", "Ura");
                // Reset before the guards, so a recycle's packing step always scans its copy from
                // the first entry.
                uraScanIndex = 0;
                // Ignored before the deal or while a slide is running.
                if (!dealt || animRunning) break;
                if (restorePending || restoring) break;
                // firstView stays set once a pick has been made in this game, so this runs on
                // every later stock tap: the overlay comes off and the selection fields are reset,
                // abandoning any half-made pick.
                if (firstView != null) {
                    firstView.setImageResource(0);
                    firstView.bringToFront();
                    omoteView.bringToFront();
                    firstRank = 999;
                    secondRank = 999;
                    firstIndex = 999;
                    secondIndex = 999;
                    selectedCount = 0;
                    MainActivity.selectMode = 0;
                    pendingMode = 0;
                    omoteView.bringToFront();
                }
                Log.i("TEST", "TEST PYRAMID");
                if (pendingMode == 1) {
                    selectedCount--;
                    firstRank = 999;
                    pendingMode = 0;

                    omoteView.setImageResource(0);
                    firstIndex = 999;
                }
                // 山札が尽きていれば表の札を裏に戻し、残っていれば次の1枚をめくる
                if (uraCardIds[uraPointer] == 999) {
                    // Both branches set restoring before they start a slide, so another stock tap
                    // is refused until the end runnable clears it.
                    restoring = true;
                    omoteView.bringToFront();
                    animateOmoteToUra();
                } else {
                    restoring = true;
                    uraView.bringToFront();
                    animateUraToOmote();
                }
                // Looks for any stock card left anywhere in the array.
                for (int k = 0; k < uraCardIds.length; k++) {
                    if (uraCardIds[k] != 999) {
                        uraPresent = true;
                        break;
                    } else
                        uraPresent = false;
                }
                // No stock card left at all: the pile, the face-up place and the image under the
                // pile are cleared at once, while the slide is still running.
                if (!uraPresent) {
                    uraView.setImageResource(0);
                    omoteView.setBackgroundResource(0);
                    uraDummyView.setImageResource(0);
                    uraDummyView.setBackgroundResource(0);
                }
                break;
            }
            case R.id.ImageViewOmote:
                // Refused before the deal, when the face-up index is already used (999), while two
                // picks are held, or before any card has been turned (pointer 0).
                if (!dealt
                        || uraCardIds[omoteIndex] == 999
                        || selectedCount >= 2 || uraPointer == 0)
                    break;
                Log.i("TEST", "post");
                selectedCount++;
                // The overlay marks the face-up card as picked.
                omoteView.setImageResource(R.drawable.waku);
                // Shows the nearest earlier live stock card underneath, the one that will be on
                // view once this card goes; if there is none, the place is blank.
                for (int f = omoteIndex - 1; f >= 0; f--) {
                    if (uraCardIds[f] != 999) {
                        omoteBackView.setBackgroundResource(cardDrawables[uraCardIds[f]]);
                        break;
                    } else if (f == 0) {
                        omoteBackView.setBackgroundResource(0);
                    }
                }
                // Index 0 has no earlier card, and the loop above does not run for it.
                if (omoteIndex == 0) {
                    omoteBackView.setBackgroundResource(0);
                }
                // No first pick is held, so the face-up card becomes the first.
                if (firstRank == 999) {
                    Log.i("TEST", "post1");
                    firstRank = uraRanks[omoteIndex];
                    // firstView is omoteView itself; checkMatch compares against it to pick the
                    // vanish mode.
                    firstView = omoteView;
                    firstCardId = uraCardIds[omoteIndex];
                    // Mode 1: if a pyramid slot is picked next, checkMatch clears stock index
                    // firstIndex and pyramid slot secondIndex.
                    MainActivity.selectMode = 1;
                    pendingMode = 1;
                    firstIndex = omoteIndex;
                    // A 13 (rank 12) is taken on its own, with no second pick. vanishInProgress is
                    // true only for the duration of the startVanish call. The stock slot is
                    // emptied, so the next Ura tap recycles or turns past it.
                    if (firstRank == 12) {
                        vanishInProgress = true;
                        firstVanisher.startVanish(omoteView, 2);
                        firstRank = 999;
                        uraCardIds[omoteIndex] = 999;
                        uraRanks[omoteIndex] = 999;
                        MainActivity.selectMode = 0;
                        pendingMode = 0;
                        selectedCount = 0;
                        omoteView.bringToFront();
                        vanishInProgress = false;
                    }
                    break;
                }
                // A second tap on the same face-up card cancels the pick. selectedCount went up
                // above and is set back to 0 here.
                if (pendingMode == 1 && firstIndex == omoteIndex) {
                    Log.i("TEST", "post5");
                    omoteView.setImageResource(0);
                    firstRank = 999;
                    secondRank = 999;
                    firstIndex = 999;
                    secondIndex = 999;

                    selectedCount = 0;
                    MainActivity.selectMode = 0;
                    pendingMode = 0;
                    break;
                }
                // The face-up card is the second pick after a pyramid card. It is checked at once
                // here, whereas a pyramid second pick is posted instead.
                if (secondRank == 999) {
                    Log.i("TEST", "post6");
                    secondRank = uraRanks[omoteIndex];
                    secondView = omoteView;
                    omoteSecondView = omoteBackView;
                    secondCardId = uraCardIds[omoteIndex];
                    // Mode 2: checkMatch clears pyramid slot firstIndex and stock index
                    // secondIndex.
                    MainActivity.selectMode = 2;
                    secondIndex = omoteIndex;
                    checkMatch(firstRank, secondRank, firstView,
                            secondView, firstCardId, secondCardId, firstIndex,
                            secondIndex);
                }
                break;
            // Slot 0, the apex. By the tap guards, slots 1 and 2 must be empty, and they in turn
            // need every row below them emptied, so this is always the last pyramid card.
            case R.id.imageView1:
                // Guard: dealt, both covering slots (1 and 2) empty, this slot still holding a
                // card, and fewer than two picks held. Every other slot repeats this guard with
                // its own covering pair.
                if (!dealt || cardIds[1] != 999
                        || cardIds[2] != 999 || cardIds[0] == 999
                        || selectedCount >= 2)
                    break;
                // The waku overlay marks the pick; checkMatch removes it on a mismatch.
                cardViews[0].setImageResource(R.drawable.waku);
                selectedCount++;
                // No first pick is held, so this card becomes the first.
                if (firstRank == 999) {
                    firstRank = cardRanks[0];
                    firstView = cardViews[0];
                    firstCardId = cardIds[0];
                    firstIndex = 0;
                    // A 13 (rank 12) needs no partner: it vanishes at once, the slot empties and
                    // selectedCount returns to 0.
                    if (firstRank == 12) {
                        // Set back to 999 so the next tap starts a new pick.
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[0] = 999;
                        cardRanks[0] = 999;
                        Log.i("imgv0", "post");
                        selectedCount = 0;
                        cardViews[0].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                        // Every other slot is already empty by the time this one opens, so a lone
                        // 13 here ends the pyramid and the clear check follows.
                        checkAllCleared();
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[0];
                    secondView = cardViews[0];
                    secondCardId = cardIds[0];
                    secondIndex = 0;
                    // Posted with no delay: checkMatch runs after this click returns and reads the
                    // pick fields then.
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 1, left end of row 1: it opens once slots 3 and 4 are empty, and together with
            // slot 2 it covers the apex.
            case R.id.imageView2:
                if (!dealt || cardIds[3] != 999
                        || cardIds[4] != 999 || cardIds[1] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[1].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[1];
                    firstView = cardViews[1];
                    firstCardId = cardIds[1];
                    firstIndex = 1;
                    Log.i("imgv1", "post");
                    // Unlike slot 0, this lone-13 branch and those of every later slot run no
                    // clear check: slot 0 still holds a card whenever another slot can be taken.
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[1] = 999;
                        cardRanks[1] = 999;
                        selectedCount = 0;
                        cardViews[1].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[1];
                    secondView = cardViews[1];
                    secondCardId = cardIds[1];
                    secondIndex = 1;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 2, right end of row 1: it opens once slots 4 and 5 are empty, and covers slot 0
            // together with slot 1.
            case R.id.ImageView3:
                if (!dealt || cardIds[4] != 999
                        || cardIds[5] != 999 || cardIds[2] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[2].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[2];
                    firstView = cardViews[2];
                    firstCardId = cardIds[2];
                    firstIndex = 2;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[2] = 999;
                        cardRanks[2] = 999;
                        Log.i("imgv2", "post");
                        selectedCount = 0;
                        cardViews[2].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[2];
                    secondView = cardViews[2];
                    secondCardId = cardIds[2];
                    secondIndex = 2;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 3, left end of row 2: it waits for slots 6 and 7 and is one of the two cards
            // covering slot 1.
            case R.id.ImageView4:
                if (!dealt || cardIds[6] != 999
                        || cardIds[7] != 999 || cardIds[3] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[3].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[3];
                    firstView = cardViews[3];
                    firstCardId = cardIds[3];
                    firstIndex = 3;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[3] = 999;
                        cardRanks[3] = 999;
                        Log.i("imgv3", "post");
                        selectedCount = 0;
                        cardViews[3].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[3];
                    secondView = cardViews[3];
                    secondCardId = cardIds[3];
                    secondIndex = 3;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 4, middle of row 2: it waits for slots 7 and 8 and sits under both slot 1 and
            // slot 2.
            case R.id.ImageView5:
                if (!dealt || cardIds[7] != 999
                        || cardIds[8] != 999 || cardIds[4] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[4].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[4];
                    firstView = cardViews[4];
                    firstCardId = cardIds[4];
                    firstIndex = 4;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[4] = 999;
                        cardRanks[4] = 999;
                        Log.i("imgv4", "post");
                        selectedCount = 0;
                        cardViews[4].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[4];
                    secondView = cardViews[4];
                    secondCardId = cardIds[4];
                    secondIndex = 4;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 5, right end of row 2: it waits for slots 8 and 9 and covers only slot 2.
            case R.id.ImageView6:
                if (!dealt || cardIds[8] != 999
                        || cardIds[9] != 999 || cardIds[5] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[5].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[5];
                    firstView = cardViews[5];
                    firstCardId = cardIds[5];
                    firstIndex = 5;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[5] = 999;
                        cardRanks[5] = 999;
                        Log.i("imgv5", "post");
                        selectedCount = 0;
                        cardViews[5].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[5];
                    secondView = cardViews[5];
                    secondCardId = cardIds[5];
                    secondIndex = 5;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 6, left end of row 3: it opens after slots 10 and 11 are removed and covers
            // slot 3.
            case R.id.ImageView7:
                if (!dealt || cardIds[10] != 999
                        || cardIds[11] != 999 || cardIds[6] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[6].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[6];
                    firstView = cardViews[6];
                    firstCardId = cardIds[6];
                    firstIndex = 6;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[6] = 999;
                        cardRanks[6] = 999;
                        Log.i("imgv6", "post");
                        selectedCount = 0;
                        cardViews[6].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[6];
                    secondView = cardViews[6];
                    secondCardId = cardIds[6];
                    secondIndex = 6;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 7, second in row 3: it waits for slots 11 and 12 and covers slots 3 and 4.
            case R.id.ImageView8:
                if (!dealt || cardIds[11] != 999
                        || cardIds[12] != 999 || cardIds[7] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[7].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[7];
                    firstView = cardViews[7];
                    firstCardId = cardIds[7];
                    firstIndex = 7;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[7] = 999;
                        cardRanks[7] = 999;
                        Log.i("imgv7", "post");
                        selectedCount = 0;
                        cardViews[7].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[7];
                    secondView = cardViews[7];
                    secondCardId = cardIds[7];
                    secondIndex = 7;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 8, third in row 3: it waits for slots 12 and 13 and covers slots 4 and 5.
            case R.id.ImageView9:
                if (!dealt || cardIds[12] != 999
                        || cardIds[13] != 999 || cardIds[8] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[8].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[8];
                    firstView = cardViews[8];
                    firstCardId = cardIds[8];
                    firstIndex = 8;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[8] = 999;
                        cardRanks[8] = 999;
                        Log.i("imgv8", "post");
                        selectedCount = 0;
                        cardViews[8].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[8];
                    secondView = cardViews[8];
                    secondCardId = cardIds[8];
                    secondIndex = 8;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 9, right end of row 3: it waits for slots 13 and 14 and covers slot 5 alone.
            case R.id.ImageView10:
                if (!dealt || cardIds[13] != 999
                        || cardIds[14] != 999 || cardIds[9] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[9].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[9];
                    firstView = cardViews[9];
                    firstCardId = cardIds[9];
                    firstIndex = 9;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[9] = 999;
                        cardRanks[9] = 999;
                        Log.i("imgv9", "post");
                        selectedCount = 0;
                        cardViews[9].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[9];
                    secondView = cardViews[9];
                    secondCardId = cardIds[9];
                    secondIndex = 9;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 10, left end of row 4: it opens once slots 15 and 16 are gone and covers slot
            // 6.
            case R.id.ImageView11:
                if (!dealt || cardIds[15] != 999
                        || cardIds[16] != 999 || cardIds[10] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[10].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[10];
                    firstView = cardViews[10];
                    firstCardId = cardIds[10];
                    firstIndex = 10;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[10] = 999;
                        cardRanks[10] = 999;
                        Log.i("imgv10", "post");
                        selectedCount = 0;
                        cardViews[10].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[10];
                    secondView = cardViews[10];
                    secondCardId = cardIds[10];
                    secondIndex = 10;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 11, row 4: it waits for slots 16 and 17 and covers slots 6 and 7.
            case R.id.ImageView12:
                if (!dealt || cardIds[16] != 999
                        || cardIds[17] != 999 || cardIds[11] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[11].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[11];
                    firstView = cardViews[11];
                    firstCardId = cardIds[11];
                    firstIndex = 11;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[11] = 999;
                        cardRanks[11] = 999;
                        Log.i("imgv11", "post");
                        selectedCount = 0;
                        cardViews[11].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[11];
                    secondView = cardViews[11];
                    secondCardId = cardIds[11];
                    secondIndex = 11;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 12, middle of row 4: it waits for slots 17 and 18 and covers slots 7 and 8.
            case R.id.ImageView13:
                if (!dealt || cardIds[17] != 999
                        || cardIds[18] != 999 || cardIds[12] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[12].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[12];
                    firstView = cardViews[12];
                    firstCardId = cardIds[12];
                    firstIndex = 12;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[12] = 999;
                        cardRanks[12] = 999;
                        Log.i("imgv12", "post");
                        selectedCount = 0;
                        cardViews[12].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[12];
                    secondView = cardViews[12];
                    secondCardId = cardIds[12];
                    secondIndex = 12;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 13, row 4: it waits for slots 18 and 19 and covers slots 8 and 9.
            case R.id.ImageView14:
                if (!dealt || cardIds[18] != 999
                        || cardIds[19] != 999 || cardIds[13] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[13].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[13];
                    firstView = cardViews[13];
                    firstCardId = cardIds[13];
                    firstIndex = 13;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[13] = 999;
                        cardRanks[13] = 999;
                        Log.i("imgv13", "post");
                        selectedCount = 0;
                        cardViews[13].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[13];
                    secondView = cardViews[13];
                    secondCardId = cardIds[13];
                    secondIndex = 13;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 14, right end of row 4: it waits for slots 19 and 20 and covers slot 9 alone.
            case R.id.ImageView15:
                if (!dealt || cardIds[19] != 999
                        || cardIds[20] != 999 || cardIds[14] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[14].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[14];
                    firstView = cardViews[14];
                    firstCardId = cardIds[14];
                    firstIndex = 14;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[14] = 999;
                        cardRanks[14] = 999;
                        Log.i("imgv14", "post");
                        selectedCount = 0;
                        cardViews[14].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[14];
                    secondView = cardViews[14];
                    secondCardId = cardIds[14];
                    secondIndex = 14;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 15, left end of row 5: it opens once slots 21 and 22 are empty and covers slot
            // 10.
            case R.id.ImageView16:
                if (!dealt || cardIds[21] != 999
                        || cardIds[22] != 999 || cardIds[15] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[15].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[15];
                    firstView = cardViews[15];
                    firstCardId = cardIds[15];
                    firstIndex = 15;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[15] = 999;
                        cardRanks[15] = 999;
                        Log.i("imgv15", "post");
                        selectedCount = 0;
                        cardViews[15].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[15];
                    secondView = cardViews[15];
                    secondCardId = cardIds[15];
                    secondIndex = 15;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 16, row 5: it waits for slots 22 and 23 and covers slots 10 and 11.
            case R.id.ImageView17:
                if (!dealt || cardIds[22] != 999
                        || cardIds[23] != 999 || cardIds[16] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[16].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[16];
                    firstView = cardViews[16];
                    firstCardId = cardIds[16];
                    firstIndex = 16;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[16] = 999;
                        cardRanks[16] = 999;
                        Log.i("imgv16", "post");
                        selectedCount = 0;
                        cardViews[16].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[16];
                    secondView = cardViews[16];
                    secondCardId = cardIds[16];
                    secondIndex = 16;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 17, row 5: it waits for slots 23 and 24 and covers slots 11 and 12.
            case R.id.ImageView18:
                if (!dealt || cardIds[23] != 999
                        || cardIds[24] != 999 || cardIds[17] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[17].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[17];
                    firstView = cardViews[17];
                    firstCardId = cardIds[17];
                    firstIndex = 17;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[17] = 999;
                        cardRanks[17] = 999;
                        Log.i("imgv17", "post");
                        selectedCount = 0;
                        cardViews[17].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[17];
                    secondView = cardViews[17];
                    secondCardId = cardIds[17];
                    secondIndex = 17;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 18, row 5: it waits for slots 24 and 25 and covers slots 12 and 13.
            case R.id.ImageView19:
                if (!dealt || cardIds[24] != 999
                        || cardIds[25] != 999 || cardIds[18] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[18].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[18];
                    firstView = cardViews[18];
                    firstCardId = cardIds[18];
                    firstIndex = 18;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[18] = 999;
                        cardRanks[18] = 999;
                        Log.i("imgv18", "post");
                        selectedCount = 0;
                        cardViews[18].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[18];
                    secondView = cardViews[18];
                    secondCardId = cardIds[18];
                    secondIndex = 18;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 19, row 5: it waits for slots 25 and 26 and covers slots 13 and 14.
            case R.id.ImageView20:
                if (!dealt || cardIds[25] != 999
                        || cardIds[26] != 999 || cardIds[19] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[19].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[19];
                    firstView = cardViews[19];
                    firstCardId = cardIds[19];
                    firstIndex = 19;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[19] = 999;
                        cardRanks[19] = 999;
                        Log.i("imgv19", "post");
                        selectedCount = 0;
                        cardViews[19].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[19];
                    secondView = cardViews[19];
                    secondCardId = cardIds[19];
                    secondIndex = 19;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 20, right end of row 5: it waits for slots 26 and 27 and covers slot 14 alone.
            case R.id.ImageView21:
                if (!dealt || cardIds[26] != 999
                        || cardIds[27] != 999 || cardIds[20] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[20].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[20];
                    firstView = cardViews[20];
                    firstCardId = cardIds[20];
                    firstIndex = 20;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[20] = 999;
                        cardRanks[20] = 999;
                        Log.i("imgv20", "post");
                        selectedCount = 0;
                        cardViews[20].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[20];
                    secondView = cardViews[20];
                    secondCardId = cardIds[20];
                    secondIndex = 20;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 21, left end of row 6: it opens once slots 28 and 29 are empty and covers slot
            // 15.
            case R.id.ImageView22:
                if (!dealt || cardIds[28] != 999
                        || cardIds[29] != 999 || cardIds[21] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[21].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[21];
                    firstView = cardViews[21];
                    firstCardId = cardIds[21];
                    firstIndex = 21;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[21] = 999;
                        cardRanks[21] = 999;
                        Log.i("imgv21", "post");
                        selectedCount = 0;
                        cardViews[21].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[21];
                    secondView = cardViews[21];
                    secondCardId = cardIds[21];
                    secondIndex = 21;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 22, row 6: it waits for slots 29 and 30 and covers slots 15 and 16.
            case R.id.ImageView23:
                if (!dealt || cardIds[29] != 999
                        || cardIds[30] != 999 || cardIds[22] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[22].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[22];
                    firstView = cardViews[22];
                    firstCardId = cardIds[22];
                    firstIndex = 22;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[22] = 999;
                        cardRanks[22] = 999;
                        Log.i("imgv22", "post");
                        selectedCount = 0;
                        cardViews[22].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[22];
                    secondView = cardViews[22];
                    secondCardId = cardIds[22];
                    secondIndex = 22;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 23, row 6: it waits for slots 30 and 31 and covers slots 16 and 17.
            case R.id.ImageView24:
                if (!dealt || cardIds[30] != 999
                        || cardIds[31] != 999 || cardIds[23] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[23].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[23];
                    firstView = cardViews[23];
                    firstCardId = cardIds[23];
                    firstIndex = 23;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[23] = 999;
                        cardRanks[23] = 999;
                        Log.i("imgv23", "post");
                        selectedCount = 0;
                        cardViews[23].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[23];
                    secondView = cardViews[23];
                    secondCardId = cardIds[23];
                    secondIndex = 23;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 24, middle of row 6: it waits for slots 31 and 32 and covers slots 17 and 18.
            case R.id.ImageView25:
                if (!dealt || cardIds[31] != 999
                        || cardIds[32] != 999 || cardIds[24] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[24].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[24];
                    firstView = cardViews[24];
                    firstCardId = cardIds[24];
                    firstIndex = 24;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[24] = 999;
                        cardRanks[24] = 999;
                        Log.i("imgv24", "post");
                        selectedCount = 0;
                        cardViews[24].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[24];
                    secondView = cardViews[24];
                    secondCardId = cardIds[24];
                    secondIndex = 24;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 25, row 6: it waits for slots 32 and 33 and covers slots 18 and 19.
            case R.id.ImageView26:
                if (!dealt || cardIds[32] != 999
                        || cardIds[33] != 999 || cardIds[25] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[25].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[25];
                    firstView = cardViews[25];
                    firstCardId = cardIds[25];
                    firstIndex = 25;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[25] = 999;
                        cardRanks[25] = 999;
                        Log.i("imgv25", "post");
                        selectedCount = 0;
                        cardViews[25].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[25];
                    secondView = cardViews[25];
                    secondCardId = cardIds[25];
                    secondIndex = 25;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 26, row 6: it waits for slots 33 and 34 and covers slots 19 and 20.
            case R.id.ImageView27:
                if (!dealt || cardIds[33] != 999
                        || cardIds[34] != 999 || cardIds[26] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[26].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[26];
                    firstView = cardViews[26];
                    firstCardId = cardIds[26];
                    firstIndex = 26;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[26] = 999;
                        cardRanks[26] = 999;
                        Log.i("imgv26", "post");
                        selectedCount = 0;
                        cardViews[26].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[26];
                    secondView = cardViews[26];
                    secondCardId = cardIds[26];
                    secondIndex = 26;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 27, right end of row 6: it waits for slots 34 and 35 and covers slot 20 alone.
            case R.id.ImageView28:
                if (!dealt || cardIds[34] != 999
                        || cardIds[35] != 999 || cardIds[27] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[27].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[27];
                    firstView = cardViews[27];
                    firstCardId = cardIds[27];
                    firstIndex = 27;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[27] = 999;
                        cardRanks[27] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[27].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[27];
                    secondView = cardViews[27];
                    secondCardId = cardIds[27];
                    secondIndex = 27;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 28, left end of row 7: it opens once slots 36 and 37 are empty and covers slot
            // 21.
            case R.id.ImageView29:
                if (!dealt || cardIds[36] != 999
                        || cardIds[37] != 999 || cardIds[28] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[28].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[28];
                    firstView = cardViews[28];
                    firstCardId = cardIds[28];
                    firstIndex = 28;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[28] = 999;
                        cardRanks[28] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[28].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[28];
                    secondView = cardViews[28];
                    secondCardId = cardIds[28];
                    secondIndex = 28;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 29, row 7: it waits for slots 37 and 38 and covers slots 21 and 22.
            case R.id.ImageView30:
                if (!dealt || cardIds[37] != 999
                        || cardIds[38] != 999 || cardIds[29] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[29].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[29];
                    firstView = cardViews[29];
                    firstCardId = cardIds[29];
                    firstIndex = 29;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[29] = 999;
                        cardRanks[29] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[29].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[29];
                    secondView = cardViews[29];
                    secondCardId = cardIds[29];
                    secondIndex = 29;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 30, row 7: it waits for slots 38 and 39 and covers slots 22 and 23.
            case R.id.ImageView31:
                if (!dealt || cardIds[38] != 999
                        || cardIds[39] != 999 || cardIds[30] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[30].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[30];
                    firstView = cardViews[30];
                    firstCardId = cardIds[30];
                    firstIndex = 30;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[30] = 999;
                        cardRanks[30] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[30].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[30];
                    secondView = cardViews[30];
                    secondCardId = cardIds[30];
                    secondIndex = 30;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 31, row 7: it waits for slots 39 and 40 and covers slots 23 and 24.
            case R.id.ImageView32:
                if (!dealt || cardIds[39] != 999
                        || cardIds[40] != 999 || cardIds[31] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[31].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[31];
                    firstView = cardViews[31];
                    firstCardId = cardIds[31];
                    firstIndex = 31;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[31] = 999;
                        cardRanks[31] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[31].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[31];
                    secondView = cardViews[31];
                    secondCardId = cardIds[31];
                    secondIndex = 31;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 32, row 7: it waits for slots 40 and 41 and covers slots 24 and 25.
            case R.id.ImageView33:
                if (!dealt || cardIds[40] != 999
                        || cardIds[41] != 999 || cardIds[32] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[32].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[32];
                    firstView = cardViews[32];
                    firstCardId = cardIds[32];
                    firstIndex = 32;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[32] = 999;
                        cardRanks[32] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[32].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[32];
                    secondView = cardViews[32];
                    secondCardId = cardIds[32];
                    secondIndex = 32;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 33, row 7: it waits for slots 41 and 42 and covers slots 25 and 26.
            case R.id.ImageView34:
                if (!dealt || cardIds[41] != 999
                        || cardIds[42] != 999 || cardIds[33] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[33].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[33];
                    firstView = cardViews[33];
                    firstCardId = cardIds[33];
                    firstIndex = 33;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[33] = 999;
                        cardRanks[33] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[33].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[33];
                    secondView = cardViews[33];
                    secondCardId = cardIds[33];
                    secondIndex = 33;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 34, row 7: it waits for slots 42 and 43 and covers slots 26 and 27.
            case R.id.ImageView35:
                if (!dealt || cardIds[42] != 999
                        || cardIds[43] != 999 || cardIds[34] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[34].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[34];
                    firstView = cardViews[34];
                    firstCardId = cardIds[34];
                    firstIndex = 34;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[34] = 999;
                        cardRanks[34] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[34].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[34];
                    secondView = cardViews[34];
                    secondCardId = cardIds[34];
                    secondIndex = 34;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 35, right end of row 7: it waits for slots 43 and 44 and covers slot 27 alone.
            case R.id.ImageView36:
                if (!dealt || cardIds[43] != 999
                        || cardIds[44] != 999 || cardIds[35] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[35].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[35];
                    firstView = cardViews[35];
                    firstCardId = cardIds[35];
                    firstIndex = 35;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[35] = 999;
                        cardRanks[35] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[35].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[35];
                    secondView = cardViews[35];
                    secondCardId = cardIds[35];
                    secondIndex = 35;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 36, left end of row 8, the row just above the bottom: it opens once bottom
            // slots 45 and 46 are empty and covers slot 28.
            case R.id.ImageView37:
                if (!dealt || cardIds[45] != 999
                        || cardIds[46] != 999 || cardIds[36] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[36].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[36];
                    firstView = cardViews[36];
                    firstCardId = cardIds[36];
                    firstIndex = 36;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[36] = 999;
                        cardRanks[36] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[36].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[36];
                    secondView = cardViews[36];
                    secondCardId = cardIds[36];
                    secondIndex = 36;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 37, row 8: it waits for bottom slots 46 and 47 and covers slots 28 and 29.
            case R.id.ImageView38:
                if (!dealt || cardIds[46] != 999
                        || cardIds[47] != 999 || cardIds[37] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[37].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[37];
                    firstView = cardViews[37];
                    firstCardId = cardIds[37];
                    firstIndex = 37;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[37] = 999;
                        cardRanks[37] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[37].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[37];
                    secondView = cardViews[37];
                    secondCardId = cardIds[37];
                    secondIndex = 37;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 38, row 8: it waits for bottom slots 47 and 48 and covers slots 29 and 30.
            case R.id.ImageView39:
                if (!dealt || cardIds[47] != 999
                        || cardIds[48] != 999 || cardIds[38] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[38].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[38];
                    firstView = cardViews[38];
                    firstCardId = cardIds[38];
                    firstIndex = 38;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[38] = 999;
                        cardRanks[38] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[38].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[38];
                    secondView = cardViews[38];
                    secondCardId = cardIds[38];
                    secondIndex = 38;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 39, row 8: it waits for bottom slots 48 and 49 and covers slots 30 and 31.
            case R.id.ImageView40:
                if (!dealt || cardIds[48] != 999
                        || cardIds[49] != 999 || cardIds[39] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[39].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[39];
                    firstView = cardViews[39];
                    firstCardId = cardIds[39];
                    firstIndex = 39;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[39] = 999;
                        cardRanks[39] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[39].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[39];
                    secondView = cardViews[39];
                    secondCardId = cardIds[39];
                    secondIndex = 39;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 40, row 8: it waits for bottom slots 49 and 50 and covers slots 31 and 32.
            case R.id.ImageView41:
                if (!dealt || cardIds[49] != 999
                        || cardIds[50] != 999 || cardIds[40] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[40].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[40];
                    firstView = cardViews[40];
                    firstCardId = cardIds[40];
                    firstIndex = 40;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[40] = 999;
                        cardRanks[40] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[40].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[40];
                    secondView = cardViews[40];
                    secondCardId = cardIds[40];
                    secondIndex = 40;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 41, row 8: it waits for bottom slots 50 and 51 and covers slots 32 and 33.
            case R.id.ImageView42:
                if (!dealt || cardIds[50] != 999
                        || cardIds[51] != 999 || cardIds[41] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[41].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[41];
                    firstView = cardViews[41];
                    firstCardId = cardIds[41];
                    firstIndex = 41;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[41] = 999;
                        cardRanks[41] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[41].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[41];
                    secondView = cardViews[41];
                    secondCardId = cardIds[41];
                    secondIndex = 41;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 42, row 8: it waits for bottom slots 51 and 52 and covers slots 33 and 34.
            case R.id.ImageView43:
                if (!dealt || cardIds[51] != 999
                        || cardIds[52] != 999 || cardIds[42] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[42].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[42];
                    firstView = cardViews[42];
                    firstCardId = cardIds[42];
                    firstIndex = 42;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[42] = 999;
                        cardRanks[42] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[42].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[42];
                    secondView = cardViews[42];
                    secondCardId = cardIds[42];
                    secondIndex = 42;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 43, row 8: it waits for bottom slots 52 and 53 and covers slots 34 and 35.
            case R.id.ImageView44:
                if (!dealt || cardIds[52] != 999
                        || cardIds[53] != 999 || cardIds[43] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[43].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[43];
                    firstView = cardViews[43];
                    firstCardId = cardIds[43];
                    firstIndex = 43;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[43] = 999;
                        cardRanks[43] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[43].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[43];
                    secondView = cardViews[43];
                    secondCardId = cardIds[43];
                    secondIndex = 43;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 44, right end of row 8: it waits for bottom slots 53 and 54 and covers slot 35
            // alone.
            case R.id.ImageView45:
                if (!dealt || cardIds[53] != 999
                        || cardIds[54] != 999 || cardIds[44] == 999
                        || selectedCount >= 2)
                    break;
                cardViews[44].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[44];
                    firstView = cardViews[44];
                    firstCardId = cardIds[44];
                    firstIndex = 44;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[44] = 999;
                        cardRanks[44] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[44].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[44];
                    secondView = cardViews[44];
                    secondCardId = cardIds[44];
                    secondIndex = 44;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 45, left end of the bottom row: nothing lies below it, so its guard has no
            // covering test. The shuffle painted it face up, and it covers slot 36.
            case R.id.ImageView46:
                if (!dealt || cardIds[45] == 999 || selectedCount >= 2)
                    break;
                cardViews[45].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[45];
                    firstView = cardViews[45];
                    firstCardId = cardIds[45];
                    firstIndex = 45;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[45] = 999;
                        cardRanks[45] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[45].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[45];
                    secondView = cardViews[45];
                    secondCardId = cardIds[45];
                    secondIndex = 45;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 46, bottom row, open from the deal: it covers slots 36 and 37.
            case R.id.ImageView47:
                if (!dealt || cardIds[46] == 999 || selectedCount >= 2)
                    break;
                cardViews[46].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[46];
                    firstView = cardViews[46];
                    firstCardId = cardIds[46];
                    firstIndex = 46;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[46] = 999;
                        cardRanks[46] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[46].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[46];
                    secondView = cardViews[46];
                    secondCardId = cardIds[46];
                    secondIndex = 46;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 47, bottom row, open from the deal: it covers slots 37 and 38.
            case R.id.ImageView48:
                if (!dealt || cardIds[47] == 999 || selectedCount >= 2)
                    break;
                cardViews[47].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[47];
                    firstView = cardViews[47];
                    firstCardId = cardIds[47];
                    firstIndex = 47;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[47] = 999;
                        cardRanks[47] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[47].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[47];
                    secondView = cardViews[47];
                    secondCardId = cardIds[47];
                    secondIndex = 47;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 48, bottom row, open from the deal: it covers slots 38 and 39.
            case R.id.ImageView49:
                if (!dealt || cardIds[48] == 999 || selectedCount >= 2)
                    break;
                cardViews[48].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[48];
                    firstView = cardViews[48];
                    firstCardId = cardIds[48];
                    firstIndex = 48;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[48] = 999;
                        cardRanks[48] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[48].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[48];
                    secondView = cardViews[48];
                    secondCardId = cardIds[48];
                    secondIndex = 48;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 49, bottom row, open from the deal: it covers slots 39 and 40.
            case R.id.ImageView50:
                if (!dealt || cardIds[49] == 999 || selectedCount >= 2)
                    break;
                cardViews[49].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[49];
                    firstView = cardViews[49];
                    firstCardId = cardIds[49];
                    firstIndex = 49;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[49] = 999;
                        cardRanks[49] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[49].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[49];
                    secondView = cardViews[49];
                    secondCardId = cardIds[49];
                    secondIndex = 49;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 50, bottom row, open from the deal: it covers slots 40 and 41.
            case R.id.ImageView51:
                if (!dealt || cardIds[50] == 999 || selectedCount >= 2)
                    break;
                cardViews[50].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[50];
                    firstView = cardViews[50];
                    firstCardId = cardIds[50];
                    firstIndex = 50;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[50] = 999;
                        cardRanks[50] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[50].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[50];
                    secondView = cardViews[50];
                    secondCardId = cardIds[50];
                    secondIndex = 50;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 51, bottom row, open from the deal: it covers slots 41 and 42.
            case R.id.ImageView52:
                if (!dealt || cardIds[51] == 999 || selectedCount >= 2)
                    break;
                cardViews[51].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[51];
                    firstView = cardViews[51];
                    firstCardId = cardIds[51];
                    firstIndex = 51;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[51] = 999;
                        cardRanks[51] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[51].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[51];
                    secondView = cardViews[51];
                    secondCardId = cardIds[51];
                    secondIndex = 51;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 52, bottom row, open from the deal: it covers slots 42 and 43.
            case R.id.ImageView53:
                if (!dealt || cardIds[52] == 999 || selectedCount >= 2)
                    break;
                cardViews[52].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[52];
                    firstView = cardViews[52];
                    firstCardId = cardIds[52];
                    firstIndex = 52;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[52] = 999;
                        cardRanks[52] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[52].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[52];
                    secondView = cardViews[52];
                    secondCardId = cardIds[52];
                    secondIndex = 52;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 53, bottom row, open from the deal: it covers slots 43 and 44.
            case R.id.ImageView54:
                if (!dealt || cardIds[53] == 999 || selectedCount >= 2)
                    break;
                cardViews[53].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[53];
                    firstView = cardViews[53];
                    firstCardId = cardIds[53];
                    firstIndex = 53;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[53] = 999;
                        cardRanks[53] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[53].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[53];
                    secondView = cardViews[53];
                    secondCardId = cardIds[53];
                    secondIndex = 53;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // Slot 54, right end of the bottom row, open from the deal: it covers slot 44 alone.
            case R.id.ImageView55:
                if (!dealt || cardIds[54] == 999 || selectedCount >= 2)
                    break;
                cardViews[54].setImageResource(R.drawable.waku);
                selectedCount++;
                if (firstRank == 999) {
                    firstRank = cardRanks[54];
                    firstView = cardViews[54];
                    firstCardId = cardIds[54];
                    firstIndex = 54;
                    if (firstRank == 12) {
                        firstRank = 999;
                        firstVanisher.startVanish(firstView, 0);
                        cardIds[54] = 999;
                        cardRanks[54] = 999;
                        Log.i("imgv27", "post");
                        selectedCount = 0;
                        cardViews[54].bringToFront();
                        if (soundOn) {
                            // SoundPool soundPool にセットされた効果音を再生する
                            playingStreamId = soundPool.play(trampSoundId,
                                    0.6f, // 左音量 0.0から1.0
                                    0.6f, // 右音量 0.0から1.0
                                    0, // 再生優先度 0が最低
                                    0, // ループ回数 0は1回再生、-1は無限ループで再生
                                    1.0f); // 再生速度 0.5から2.0までで半分の速さから倍速
                        }
                    }
                } else if (secondRank == 999) {
                    secondRank = cardRanks[54];
                    secondView = cardViews[54];
                    secondCardId = cardIds[54];
                    secondIndex = 54;
                    handler.postDelayed(checkMatchRunnable, 0);
                }
                break;
            // OK on the rules panel returns to the game panel; before the deal the tap is ignored.
            case R.id.imageViewOk:
                if (dealt) {
                    ruleFrame.setVisibility(View.GONE);
                    mainFrame.setVisibility(View.VISIBLE);
                    break;
                } else break;
            // Swaps to the rules panel by hiding the game panel; only after the deal.
            case R.id.imageViewRuleButton:
                if (dealt) {
                    ruleFrame.setVisibility(View.VISIBLE);
                    mainFrame.setVisibility(View.GONE);
                    break;
                } else break;
            // Toggles sound after the deal. The new value is used at once and saved for later
            // launches.
            case R.id.imageViewSound:
                if (dealt) {
                    // The button image follows the flag in both directions.
                    if (soundOn) {
                        soundOn = false;
                        soundButton.setImageResource(R.drawable.soundoff);
                    } else {
                        soundOn = true;
                        soundButton.setImageResource(R.drawable.soundon);
                    }
                    // SharedPrefereces オブジェクトの保存
                    SharedPreferences settings = getSharedPreferences(PREFS_SOUND, MODE_PRIVATE);
                    // apply stores the value without blocking the click; soundOn already holds it
                    // in memory.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(PREF_SOUND_ON, soundOn);
                    editor.apply();
                    break;
                }
                break;
        }
    }

    /**
     * Ad setup depends on whether consent is needed, so setupViews waits until that is known: it
     * runs straight away when the stored flag already says consent is needed, and otherwise after
     * the consent lookup answers or fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance starts undealt with adCount 0, so its first showAdIfDue call deals.
        dealt = false;
        adCount = 0;
        activityReady = false;
        // Requested even when the stored flag skips the lookup below.
        consentInfo = ConsentInformation.getInstance(this);
        // The stored flag defaults to the field's false when nothing has been saved.
        requiresConsent = getSharedPreferences("prefbooEA", MODE_PRIVATE).getBoolean("prefbooEA", requiresConsent);
        Log.d("TEST 0 ", "booEA = " + requiresConsent);
        // The lookup is made only while no earlier run has stored true.
        if (!requiresConsent) {
            String[] publisherIds = {"pub-0000000000000000"};
            consentInfo.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // EEA or unknown location: consent is needed, and the flag is stored, so later
                    // launches skip the lookup and go straight to setupViews.
                    if (consentInfo.isRequestLocationInEeaOrUnknown()) {
                        requiresConsent = true;
                        SharedPreferences settings = getSharedPreferences("prefbooEA", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("prefbooEA", requiresConsent);
                        editor.apply();
                        Log.i("TEST 1", "EEA");
                        Log.d("TEST 2 ", "booEA = " + requiresConsent);
                    } else {
                        // Not stored, so the next launch asks again.
                        requiresConsent = false;
                        Log.d("TEST 3 = ", "booEA = " + requiresConsent);
                        Log.i("TEST 4", "notEEA");
                    }
                    // Views are built only after the flag is settled, so setupViews sees the final
                    // value.
                    setupViews();
                }

                @Override
                public void onFailedToUpdateConsentInfo(String s) {

                    // Lookup failed: ads are left out for this run only, since the flag is not
                    // stored.
                    requiresConsent = true;
                    Log.d("TEST 5 = ", "booEA = " + requiresConsent);
                    setupViews();
                }
            });
        } else setupViews();

    }

    @Override
    public void onDestroy() {
        // The banner exists only when ads were allowed and setupViews has run, hence both checks.
        if (!requiresConsent && bannerAd != null) {
            bannerAd.destroy();
        }
        // Both are null when setupViews has not yet run.
        if (fanfarePlayer != null) {
            fanfarePlayer.release();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        // ハンドラから消す
        handler.removeCallbacks(showClearRunnable);
        // Pending posts are removed, so neither the clear dialog nor a pair check runs on a
        // destroyed activity.
        handler.removeCallbacks(checkMatchRunnable);
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Same two checks as in onDestroy before touching the banner.
        if (!requiresConsent && bannerAd != null) {
            bannerAd.pause();
        }
        // ハンドラから消す
        handler.removeCallbacks(showClearRunnable);
        // Only the clear dialog is removed here; a posted pair check is left in the queue.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner is resumed under the same conditions it was paused under.
        if (!requiresConsent && bannerAd != null) {
            bannerAd.resume();
        }

        Log.i("onResume", "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        // ハンドラから消す
        handler.removeCallbacks(showClearRunnable);
        // Both pending posts are dropped once the activity is no longer visible.
        handler.removeCallbacks(checkMatchRunnable);
        Log.i("onStop", "onStop");
    }

}
