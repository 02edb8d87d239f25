/*
 * Drives MainActivity under Robolectric through the deal, pairing, stock turns and recycling, the
 * clear, the dialogs, sound, banner, interstitial and consent, checking its arrays and what its
 * views show. Each test launches through Start.launch, which returns only after the deal has
 * finished, and only then overwrites card ids and ranks, because a later deal would replace them.
 * Pyramid slots 0 to 54 and the stock slots live in MainActivity's static arrays as card ids 0 to
 * 103, with 999 marking an empty slot and ranks kept beside them as id % 13. Every tap is followed
 * by looper time, so posted work and animations are done before the asserts.
 */
package com.cyrerel.pyramid3;

import static android.content.Context.MODE_PRIVATE;
import static com.cyrerel.pyramid3.Start.idle;
import static com.cyrerel.pyramid3.Start.launch;
import static com.cyrerel.pyramid3.Start.waitForDeal;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A new process starts with the statics at their defaults; earlier tests leave theirs. */
    @Before
    public void newProcess() {
        // Only these two are reset here; the static card arrays and views are filled again by each
        // launch's deal.
        MainActivity.selectMode = 0;
        MainActivity.omoteIndex = 0;
    }

    /**
     * Drawables have no useful equality, so they are compared by the resource they were created
     * from; 0 stands for no drawable, a value no resource id takes.
     */
    private static int resId(Drawable drawable) {
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Looks the face up in MainActivity's own table, so the asserts follow that table rather than
     * naming drawables.
     */
    private static int face(int cardId) {
        return MainActivity.cardDrawables[cardId];
    }

    /**
     * idle(0) runs what the click posted without moving the clock on, so timed work such as the
     * vanish animation still waits for animate().
     */
    private static void tap(View view) {
        view.performClick();
        idle(0);
    }

    /** Lets the vanish and slide animations run to their end. */
    private static void animate() {
        idle(300);
    }

    /**
     * Clicks BUTTON_POSITIVE or BUTTON_NEGATIVE on the newest dialog and runs what that posts;
     * with no dialog shown yet, getLatestAlertDialog gives null and this throws
     * NullPointerException.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle(0);
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * True once R.raw.tramp has been played on the activity's pool at any point in the test, so it
     * only says something about the first take being checked.
     */
    private static boolean tramped(MainActivity activity) {
        return shadowOf(activity.soundPool).wasResourcePlayed(R.raw.tramp);
    }

    /** Arranges the stock as the given card ids, the rest empty. */
    private static void arrangeStock(MainActivity activity, int... cardIds) {
        // Filling with 999 first empties every slot past the given cards, so the stock holds
        // exactly these and turning past the last one meets an empty slot. Ranks are written
        // beside the ids, as a deal leaves them, for example id 27 gives rank 1.
        Arrays.fill(MainActivity.uraCardIds, 999);
        Arrays.fill(activity.uraRanks, 999);
        for (int i = 0; i < cardIds.length; i++) {
            MainActivity.uraCardIds[i] = cardIds[i];
            activity.uraRanks[i] = cardIds[i] % 13;
        }
    }

    /** Puts the card of the given id (0 to 103) into a pyramid slot. */
    private static void arrangePyramidCard(MainActivity activity, int slot, int cardId) {
        // Writes only the id and rank; the slot's view keeps the drawable from the deal. For
        // example, card 25 gives rank 12, the king.
        MainActivity.cardIds[slot] = cardId;
        activity.cardRanks[slot] = cardId % 13;
    }

    /**
     * The 55 pyramid ids and the first 49 stock ids must be 104 different values from 0 to 103, so
     * no card is dealt twice or lost, and stock slot 49 stays empty. The bottom row, slots 45 to
     * 54, shows faces; the 45 slots above it and the stock pile show the back.
     */
    private static void assertDealt(MainActivity activity) {
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < 55; i++) {
            ids.add(MainActivity.cardIds[i]);
            assertEquals(MainActivity.cardIds[i] % 13, activity.cardRanks[i]);
        }
        for (int i = 0; i < 49; i++) {
            ids.add(MainActivity.uraCardIds[i]);
            assertEquals(MainActivity.uraCardIds[i] % 13, activity.uraRanks[i]);
        }
        assertEquals(104, ids.size());
        assertTrue(ids.stream().allMatch(id -> id >= 0 && id < 104));
        assertEquals(999, MainActivity.uraCardIds[49]);
        for (int i = 45; i < 55; i++) {
            assertEquals(face(MainActivity.cardIds[i]), resId(MainActivity.cardViews[i].getBackground()));
        }
        for (int i = 0; i < 45; i++) {
            assertEquals(R.drawable.ura, resId(MainActivity.cardViews[i].getBackground()));
        }
        assertEquals(R.drawable.ura, resId(activity.uraView.getBackground()));
    }

    // Launch and first deal, and the deal's rules: 104 distinct cards, each rank its card's, again
    // after a reset.
    @Test
    public void launchDealsPyramidAndStock() throws Exception {
        MainActivity activity = launch().get();
        assertTrue(activity.activityReady);
        assertTrue(activity.dealt);
        assertDealt(activity);

        // A second deal, made by resetGame and showAdIfDue as a new game makes it, must keep the
        // same rules as the first.
        activity.resetGame();
        activity.showAdIfDue();
        waitForDeal(activity);
        assertDealt(activity);
    }

    // A pair adding to 13 taken from the pyramid, with which cards can be picked.
    @Test
    public void pairToThirteenVanishesAndUncoversTheCardAbove() throws Exception {
        MainActivity activity = launch().get();
        // Card 0 has rank 0 and card 11 has rank 11; counted from 1 that is 1 + 12 = 13, a pair.
        arrangePyramidCard(activity, 45, 0);
        arrangePyramidCard(activity, 46, 11);

        tap(MainActivity.cardViews[45]);
        tap(MainActivity.cardViews[46]);
        animate();

        assertEquals(999, MainActivity.cardIds[45]);
        assertEquals(999, MainActivity.cardIds[46]);
        assertEquals(View.GONE, MainActivity.cardViews[45].getVisibility());
        assertEquals(View.GONE, MainActivity.cardViews[46].getVisibility());
        assertTrue(tramped(activity));
        assertNull(activity.clearView.getBackground());
        // Slot 36 rested on 45 and 46; slot 35 rests on 44 and 45, and 44 is still there.
        assertEquals(face(MainActivity.cardIds[36]), resId(MainActivity.cardViews[36].getBackground()));
        assertEquals(R.drawable.ura, resId(MainActivity.cardViews[35].getBackground()));

        // Slot 35 is still covered by slot 44, so a tap leaves no pick and no waku frame.
        tap(MainActivity.cardViews[35]);
        assertEquals(0, activity.selectedCount);
        assertNull(MainActivity.cardViews[35].getDrawable());

        // Slot 36 is uncovered now, so a tap makes it the first pick and lays the waku frame over
        // it as its foreground drawable.
        tap(MainActivity.cardViews[36]);
        assertEquals(1, activity.selectedCount);
        assertEquals(36, activity.firstIndex);
        assertEquals(R.drawable.waku, resId(MainActivity.cardViews[36].getDrawable()));
    }

    @Test
    public void mismatchDropsTheSelection() throws Exception {
        MainActivity activity = launch().get();
        // Cards 4 and 17 both have rank 4, so 5 + 5 = 10 and there is no pair: both stay, the
        // frames go and firstRank is back to 999.
        arrangePyramidCard(activity, 47, 4);
        arrangePyramidCard(activity, 48, 17);

        tap(MainActivity.cardViews[47]);
        tap(MainActivity.cardViews[48]);
        animate();

        assertEquals(4, MainActivity.cardIds[47]);
        assertEquals(17, MainActivity.cardIds[48]);
        assertNull(MainActivity.cardViews[47].getDrawable());
        assertNull(MainActivity.cardViews[48].getDrawable());
        assertEquals(0, activity.selectedCount);
        assertEquals(999, activity.firstRank);
        assertFalse(tramped(activity));
    }

    @Test
    public void kingIsTakenAloneAtOneTap() throws Exception {
        MainActivity activity = launch().get();
        // Card 25 has rank 12, a king worth 13 on its own, so one tap takes it and no second pick
        // is waited for.
        arrangePyramidCard(activity, 50, 25);

        tap(MainActivity.cardViews[50]);
        animate();

        assertEquals(999, MainActivity.cardIds[50]);
        assertEquals(View.GONE, MainActivity.cardViews[50].getVisibility());
        assertEquals(0, activity.selectedCount);
        assertEquals(999, activity.firstRank);
        assertTrue(tramped(activity));
    }

    // Turning the stock, and a turn drops a half-made selection.
    @Test
    public void turningTheStockShowsTheNextCardOverTheOneBefore() throws Exception {
        MainActivity activity = launch().get();
        tap(MainActivity.cardViews[45]);

        // A turn moves uraPointer on by one and puts stock slot 0's face on view, which drops the
        // pick made on slot 45.
        tap(activity.uraView);
        animate();
        assertNull(MainActivity.cardViews[45].getDrawable());
        assertEquals(0, activity.selectedCount);
        assertEquals(face(MainActivity.uraCardIds[0]), resId(activity.omoteView.getBackground()));
        assertEquals(1, activity.uraPointer);

        // On the second turn the earlier card, stock slot 0, moves to the back view under the new
        // face, and omoteIndex names the stock slot now on view.
        tap(activity.uraView);
        animate();
        assertEquals(face(MainActivity.uraCardIds[1]), resId(activity.omoteView.getBackground()));
        assertEquals(face(MainActivity.uraCardIds[0]), resId(activity.omoteBackView.getBackground()));
        assertEquals(1, MainActivity.omoteIndex);
        assertEquals(2, activity.uraPointer);
    }

    // Recycling the drained stock, through a king taken alone from the face-up spot.
    @Test
    public void recyclePacksTheStockInOrderWithoutTakenCards() throws Exception {
        MainActivity activity = launch().get();
        // Stock cards 0, 12 and 27 have ranks 0, 12 and 1; card 12 is the king that gets taken
        // alone.
        arrangeStock(activity, 0, 12, 27);

        tap(activity.uraView);
        animate();
        tap(activity.uraView);
        animate();
        // With card 12 on view at stock slot 1, one tap takes it: its slot is emptied and the face
        // view falls back to card 0 beneath it.
        tap(activity.omoteView);
        animate();
        assertEquals(999, MainActivity.uraCardIds[1]);
        assertEquals(face(0), resId(activity.omoteView.getBackground()));
        assertEquals(0, activity.selectedCount);

        // Turning card 27, the last card, leaves nothing to turn, and uraDummyView shows
        // ura_alpha.
        tap(activity.uraView);
        animate();
        assertEquals(face(27), resId(activity.omoteView.getBackground()));
        assertEquals(R.drawable.ura_alpha, resId(activity.uraDummyView.getBackground()));

        // Turning the empty stock recycles it: the cards left, 0 and 27, are packed to the front
        // in their order with the king's slot squeezed out, the pointer goes back to 0 and no face
        // is on view.
        tap(activity.uraView);
        animate();
        assertArrayEquals(new int[]{0, 27, 999, 999}, Arrays.copyOf(MainActivity.uraCardIds, 4));
        assertArrayEquals(new int[]{0, 1, 999, 999}, Arrays.copyOf(activity.uraRanks, 4));
        assertEquals(0, activity.uraPointer);
        assertNull(activity.omoteView.getBackground());
        assertEquals(R.drawable.ura, resId(activity.uraView.getBackground()));

        // The first turn after recycling shows card 0 again.
        tap(activity.uraView);
        animate();
        assertEquals(face(0), resId(activity.omoteView.getBackground()));
    }

    // The face-up card picked first, then a pyramid card.
    @Test
    public void faceUpCardPairsWithAPyramidCard() throws Exception {
        MainActivity activity = launch().get();
        // Stock cards 1 and 40 (rank 1) and pyramid card 10 (rank 10) give 2 + 11 = 13; two turns
        // put card 40 on view at stock slot 1.
        arrangeStock(activity, 1, 40);
        arrangePyramidCard(activity, 52, 10);
        tap(activity.uraView);
        animate();
        tap(activity.uraView);
        animate();

        tap(activity.omoteView);
        tap(MainActivity.cardViews[52]);
        animate();

        assertEquals(999, MainActivity.uraCardIds[1]);
        assertEquals(999, activity.uraRanks[1]);
        assertEquals(999, MainActivity.cardIds[52]);
        // Stock slot 0 is left alone, and its card 1 comes back on view as omoteIndex falls back
        // to 0.
        assertEquals(1, MainActivity.uraCardIds[0]);
        assertEquals(face(1), resId(activity.omoteView.getBackground()));
        assertEquals(0, MainActivity.omoteIndex);
        assertTrue(tramped(activity));
    }

    // The face-up card picked second: the first pick's pyramid slot and the face card's stock slot
    // are emptied, nothing else.
    @Test
    public void faceUpCardSecondEmptiesThePyramidSlotAndTheStockSlot() throws Exception {
        MainActivity activity = launch().get();
        // Stock card 3 (rank 3) and pyramid card 21 (rank 8) give 4 + 9 = 13; the clone lets the
        // assert show that only slot 54 changes.
        arrangeStock(activity, 3, 5);
        arrangePyramidCard(activity, 54, 21);
        int[] pyramid = MainActivity.cardIds.clone();
        tap(activity.uraView);
        animate();

        tap(MainActivity.cardViews[54]);
        tap(activity.omoteView);
        animate();

        // The expected pyramid is the snapshot with slot 54 emptied.
        pyramid[54] = 999;
        assertArrayEquals(pyramid, MainActivity.cardIds);
        assertEquals(999, MainActivity.uraCardIds[0]);
        assertEquals(5, MainActivity.uraCardIds[1]);
        assertEquals(0, MainActivity.selectMode);
        // With stock slot 0 taken there is no earlier face to fall back to, so the face view is
        // blank while card 5 waits unturned.
        assertNull(activity.omoteView.getBackground());
    }

    @Test
    public void secondTapOnTheFaceUpCardDropsThePick() throws Exception {
        MainActivity activity = launch().get();
        arrangeStock(activity, 3);
        tap(activity.uraView);
        animate();

        tap(activity.omoteView);
        assertEquals(1, activity.selectedCount);
        assertEquals(R.drawable.waku, resId(activity.omoteView.getDrawable()));
        // A second tap on the face card that is already picked undoes the pick: the frame and
        // firstRank are reset and the card stays in stock slot 0.
        tap(activity.omoteView);

        assertEquals(0, activity.selectedCount);
        assertEquals(999, activity.firstRank);
        assertNull(activity.omoteView.getDrawable());
        assertEquals(3, MainActivity.uraCardIds[0]);
    }

    // A king taken from the face-up spot leaves no pick behind: the next face tap pairs, even
    // when the pyramid slot picked first has the new face card's stock slot number.
    @Test
    public void afterAFaceUpKingAPyramidCardPairsWithTheNextFaceCard() throws Exception {
        // Stock slots 45 and 46 get card 4 (rank 4) and the king, card 12; pyramid slot 45 gets
        // card 7 (rank 7), and 5 + 8 = 13.
        MainActivity activity = launch().get();
        MainActivity.uraCardIds[45] = 4;
        activity.uraRanks[45] = 4;
        MainActivity.uraCardIds[46] = 12;
        activity.uraRanks[46] = 12;
        arrangePyramidCard(activity, 45, 7);
        // Forty-seven turns, i from 0 to 46, leave the king from stock slot 46 on view.
        for (int i = 0; i <= 46; i++) {
            tap(activity.uraView);
            animate();
        }

        // Taking the king puts stock slot 45, card 4, back on view.
        tap(activity.omoteView);
        animate();
        assertEquals(45, MainActivity.omoteIndex);
        // The pyramid pick and the face card both sit in a slot numbered 45, and the asserts below
        // require both of them to be emptied.
        tap(MainActivity.cardViews[45]);
        tap(activity.omoteView);
        animate();

        assertEquals(999, MainActivity.cardIds[45]);
        assertEquals(999, MainActivity.uraCardIds[45]);
    }

    private static void arrangeLastKing(MainActivity activity) {
        // Empties all 55 pyramid ids and ranks and puts card 12, a king, in slot 0, so one tap
        // takes the last pyramid card; the views keep the drawables from the deal.
        Arrays.fill(MainActivity.cardIds, 999);
        Arrays.fill(activity.cardRanks, 999);
        arrangePyramidCard(activity, 0, 12);
    }

    // A clear: the stock still holds cards, and only the pyramid counts.
    @Test
    public void clearShowsPictureAndFanfareThenOffersNewGameOrExit() throws Exception {
        MainActivity activity = launch().get();
        arrangeLastKing(activity);

        // The clear picture and the fanfare come at once, and the dialog between 2 and 3 seconds
        // later: there is none at 2000 ms and the clear message is there by 3000 ms.
        tap(MainActivity.cardViews[0]);
        assertEquals(R.drawable.clear, resId(activity.clearView.getBackground()));
        assertTrue(activity.fanfarePlayer.isPlaying());
        idle(2000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(1000);
        assertEquals(activity.getString(R.string.clear), latestMessage());

        // Positive deals a new game and takes the clear picture down.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForDeal(activity);
        assertDealt(activity);
        assertNull(activity.clearView.getBackground());

        // A second clear in the same activity checks that Negative finishes it.
        arrangeLastKing(activity);
        tap(MainActivity.cardViews[0]);
        idle(3000);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newGameButtonAsksThenDealsAgain() throws Exception {
        MainActivity activity = launch().get();
        // One turn first, so the test can show that declining the question leaves uraPointer at 1.
        tap(activity.uraView);
        animate();
        int[] pyramid = MainActivity.cardIds.clone();

        tap(activity.newGameButton);
        assertEquals(activity.getString(R.string.messnewgame), latestMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertArrayEquals(pyramid, MainActivity.cardIds);
        assertEquals(1, activity.uraPointer);

        tap(activity.newGameButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        // dealt turns false as soon as Positive is clicked and the new deal comes later, so
        // waitForDeal has to run before the deal is checked.
        assertFalse(activity.dealt);
        waitForDeal(activity);
        assertDealt(activity);
        assertEquals(0, activity.uraPointer);
        assertNull(activity.omoteView.getBackground());
        assertEquals(View.VISIBLE, activity.newGameButton.getVisibility());
    }

    @Test
    public void ruleButtonOpensTheRulesAndOkClosesThem() throws Exception {
        MainActivity activity = launch().get();
        assertEquals(View.GONE, activity.ruleFrame.getVisibility());

        tap(activity.ruleButton);
        assertEquals(View.VISIBLE, activity.ruleFrame.getVisibility());
        assertEquals(View.GONE, activity.mainFrame.getVisibility());

        tap(activity.okButton);
        assertEquals(View.GONE, activity.ruleFrame.getVisibility());
        assertEquals(View.VISIBLE, activity.mainFrame.getVisibility());

        // Just after resetGame, with no deal waited for, the rule button leaves the rules closed.
        activity.resetGame();
        tap(activity.ruleButton);
        assertEquals(View.GONE, activity.ruleFrame.getVisibility());
    }

    // The sound switch, and a pair taken with the sound off plays nothing.
    @Test
    public void soundButtonSwitchesSoundAndTheChoiceIsKept() throws Exception {
        MainActivity activity = launch().get();
        assertEquals(R.drawable.soundon, resId(activity.soundButton.getDrawable()));

        tap(activity.soundButton);
        assertFalse(activity.soundOn);
        assertEquals(R.drawable.soundoff, resId(activity.soundButton.getDrawable()));
        // Cards 6 (rank 6) and 18 (rank 5) give 7 + 6 = 13. The pair is gone after the taps alone,
        // with no animate(), and with sound off tramp is not played.
        arrangePyramidCard(activity, 45, 6);
        arrangePyramidCard(activity, 46, 18);
        tap(MainActivity.cardViews[45]);
        tap(MainActivity.cardViews[46]);
        assertEquals(999, MainActivity.cardIds[45]);
        assertFalse(tramped(activity));

        // A second launch in the same test shares the application's preferences, so it starts with
        // sound off, read from prefSound.
        MainActivity later = launch().get();
        assertFalse(later.soundOn);
        assertEquals(R.drawable.soundoff, resId(later.soundButton.getDrawable()));
        tap(later.soundButton);
        assertTrue(later.soundOn);
        assertEquals(R.drawable.soundon, resId(later.soundButton.getDrawable()));
        assertTrue(later.getSharedPreferences("prefSound", MODE_PRIVATE).getBoolean("prefSound", false));
    }

    @Test
    public void backKeyAsksBeforeFinishing() throws Exception {
        MainActivity activity = launch().get();

        // A press is a key-down then a key-up; the key-up must not finish past the question.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.exit), latestMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // The key-down alone brings up the question, and Positive finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads AdView's private boolean field of this name by reflection; getDeclaredField throws
     * NoSuchFieldException if the class has no such field.
     */
    private static boolean adState(AdView banner, String name) throws Exception {
        java.lang.reflect.Field field = AdView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(banner);
    }

    @Test
    public void bannerSitsAtTheBottomAndFollowsTheActivity() throws Exception {
        ActivityController<MainActivity> controller = launch();
        RelativeLayout root = controller.get().rootLayout;
        // The banner must be the root layout's last child and must be pinned to the parent's
        // bottom.
        View last = root.getChildAt(root.getChildCount() - 1);
        assertTrue(last instanceof AdView);
        AdView banner = (AdView) last;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // Pausing, resuming and destroying the activity must each reach the banner.
        controller.pause();
        assertTrue(adState(banner, "paused"));
        controller.resume();
        assertFalse(adState(banner, "paused"));
        controller.pause().stop().destroy();
        assertTrue(adState(banner, "destroyed"));
    }

    // The interstitial, shown at counts 2, 5, 10 and 14, each deal made once it closes.
    @Test
    public void interstitialComesBeforeTheScheduledDeals() throws Exception {
        MainActivity activity = launch().get();
        List<Integer> shownAt = new ArrayList<>();
        // Starts new games until adCount reaches 15. An ad counts as shown when it is no longer
        // loaded right after showAdIfDue, because showing unloads it; after each deal it must be
        // loaded again for the next one.
        while (activity.adCount < 15) {
            activity.resetGame();
            activity.showAdIfDue();
            if (!activity.interstitialAd.isLoaded()) {
                shownAt.add(activity.adCount);
            }
            waitForDeal(activity);
            assertTrue(activity.interstitialAd.isLoaded());
            assertDealt(activity);
        }
        assertEquals(Arrays.asList(2, 5, 10, 14), shownAt);
    }

    @Test
    public void withNoInterstitialLoadedTheDealGoesOnAtOnce() throws Exception {
        MainActivity activity = launch().get();
        // A new InterstitialAd that was never loaded cannot be shown, so the deal must go on
        // without waiting for a close, while adCount still moves on, to 3 here.
        activity.interstitialAd = new InterstitialAd(activity);

        activity.resetGame();
        activity.showAdIfDue();
        assertEquals(3, activity.adCount);
        waitForDeal(activity);
        assertDealt(activity);
    }

    /**
     * The instance that MainActivity also gets for this application; a test sets its answer before
     * launching.
     */
    private static ConsentInformation consent() {
        return ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * True when the root layout's last child is an AdView, which is where the banner goes when ads
     * are on.
     */
    private static boolean hasBanner(MainActivity activity) {
        return activity.rootLayout.getChildAt(activity.rootLayout.getChildCount() - 1) instanceof AdView;
    }

    // Consent: "in the EEA or unknown" is saved and turns the ads off on later launches.
    @Test
    public void eeaAnswerIsSavedAndTurnsAdsOff() throws Exception {
        consent().setLocationInEeaOrUnknown(true);
        MainActivity first = launch().get();
        assertTrue(first.requiresConsent);
        assertNull(first.interstitialAd);
        assertFalse(hasBanner(first));
        assertTrue(first.getSharedPreferences("prefbooEA", MODE_PRIVATE).getBoolean("prefbooEA", false));

        // The lookup now says outside the EEA, but the stored answer still keeps ads off, and a
        // new game deals with no interstitial at all.
        consent().setLocationInEeaOrUnknown(false);
        MainActivity later = launch().get();
        assertTrue(later.requiresConsent);
        assertNull(later.interstitialAd);
        assertFalse(hasBanner(later));
        later.resetGame();
        later.showAdIfDue();
        waitForDeal(later);
        assertDealt(later);
    }

    @Test
    public void failedLookupTurnsAdsOffForThisLaunchOnly() throws Exception {
        // A failed lookup turns ads off but stores nothing, so once setFailure(null) lets lookups
        // answer again, the next launch has both ads.
        consent().setFailure("offline");
        MainActivity first = launch().get();
        assertTrue(first.requiresConsent);
        assertNull(first.interstitialAd);
        assertFalse(hasBanner(first));

        consent().setFailure(null);
        MainActivity later = launch().get();
        assertFalse(later.requiresConsent);
        assertNotNull(later.interstitialAd);
        assertTrue(hasBanner(later));
    }
}
