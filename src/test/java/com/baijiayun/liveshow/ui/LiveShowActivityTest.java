/*
 * Exercises the live-show screen end to end under Robolectric: each test launches LiveShowActivity
 * through an Intent into room 3003 on the local live servers, often with a teacher entered
 * directly through LiveRoomImpl, then drives views and checks both what is shown and the server
 * Room's state (reward accounts, lottery entrants, recharge orders, red packets). setUp makes
 * RxJava's io scheduler run work on the calling thread, registers an "ok" expression and starts
 * the servers. tearDown destroys every launched activity and quits every entered room before
 * shutdown, which is why launch() and enter() record what they create. Most steps end with idle()
 * so that posted main-looper work has run before the asserts.
 */
package com.baijiayun.liveshow.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.RoomServerImpl;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;
import com.baijiayun.liveshow.ui.chat.ChatBannerAdapter;
import com.baijiayun.liveshow.ui.chat.ChatViewModel;
import com.baijiayun.liveshow.ui.error.LiveShowErrorFragment;
import com.baijiayun.liveshow.ui.ppt.LiveShowPPTFragment;
import com.baijiayun.liveuibase.widgets.chat.CenterImageSpan;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live-show room entered through its Intent into a room of the stand-in live servers, with a
 * teacher in the same room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveShowActivityTest {
    /**
     * The same id is used for the server room, each Intent and each LiveRoomImpl, so every client
     * meets in one room.
     */
    private static final long ROOM_ID = 3003;
    private Room room;
    /**
     * Kept as a field so tests can change partner options after setUp; each test changes it before
     * launching or entering the client that should see the change.
     */
    private LPEnterRoomNative.LPPartnerConfig partnerConfig;
    private final ArrayList<LiveRoom> rooms = new ArrayList<>();
    private final ArrayList<ActivityController<LiveShowActivity>> activities = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io-scheduled work on the subscribing thread instead of a background
        // pool, so its results are in place by the next idle().
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        LPEnterRoomNative.LPRoomInfo roomInfo = new LPEnterRoomNative.LPRoomInfo();
        roomInfo.roomId = ROOM_ID;
        roomInfo.roomType = LPConstants.LPRoomType.Multi;
        partnerConfig = new LPEnterRoomNative.LPPartnerConfig();
        room = LiveServers.createRoom(roomInfo, partnerConfig);
        LPExpressionModel ok = new LPExpressionModel();
        ok.name = ok.key = ok.nameEn = "ok";
        ok.url = "http://127.0.0.1:1/ok.png";
        // Registered before the servers start; it is why "[ok]" in the first test's chat becomes
        // an image span.
        room.expressions.add(ok);
        LiveSDK.liveServerDomain = LiveServers.start();
    }

    @After
    public void tearDown() throws Exception {
        // Activities first, then rooms, then the servers, and finally the RxJava hook, undoing the
        // tests and setUp in reverse order.
        for (ActivityController<LiveShowActivity> activity : activities) {
            activity.destroy();
        }
        for (LiveRoom liveRoom : rooms) {
            liveRoom.quitRoom();
        }
        LiveServers.shutdown();
        RxJavaPlugins.reset();
    }

    /**
     * Passes only string extras: roomId as text, userType as a name such as Student, Teacher or
     * Guest, and rewardToken as token-<number>, so number 7 gets token-7, the key the reward and
     * recharge tests seed in room.rewardAccounts.
     */
    private LiveShowActivity launch(String number, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveShowActivity.class)
                .putExtra("roomId", String.valueOf(ROOM_ID)).putExtra("userNumber", number)
                .putExtra("userName", "user " + number).putExtra("userType", type).putExtra("rewardToken", "token-" + number);
        // setup() takes the activity through create, start, resume and becoming visible; idle()
        // then runs what entering the room posted.
        ActivityController<LiveShowActivity> controller = Robolectric.buildActivity(LiveShowActivity.class, intent).setup();
        activities.add(controller);
        idle();
        return controller.get();
    }

    private LiveRoom enter(String number, LPConstants.LPUserType type) {
        LPUserModel user = new LPUserModel();
        user.number = number;
        user.name = "user " + number;
        user.type = type;
        // Enters without any UI, blocking until the room emits its first value; the room is
        // recorded so tearDown quits it.
        LiveRoom liveRoom = new LiveRoomImpl(RuntimeEnvironment.getApplication(), ROOM_ID, user).enterRoom().blockingFirst();
        rooms.add(liveRoom);
        idle();
        return liveRoom;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RouterViewModel router(LiveShowActivity activity) {
        return new ViewModelProvider(activity).get(RouterViewModel.class);
    }

    /**
     * Unchecked cast: a wrong fragment type fails with ClassCastException at the caller, and an
     * unknown tag gives null, which tests use to check that a dialog has closed.
     */
    private static <T extends Fragment> T fragment(LiveShowActivity activity, String tag) {
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Works only for rows currently laid out; for any other position the holder lookup returns
     * null and this throws NullPointerException.
     */
    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_chat_content)).getText().toString();
    }

    @Test
    public void chatListShowsEmojiRewardAndImageRowsAndRemindsOfNewMessages() {
        LiveShowActivity activity = launch("7", "Student");
        LiveRoom teacher = enter("1", LPConstants.LPUserType.Teacher);
        // The teacher's account starts at 1000; the 520 reward leaves 480, and the row shows it as
        // ￥5.20, so amounts are counted in hundredths.
        room.rewardAccounts.put("teacher-token", 1000);
        teacher.getChatVM().sendMessage("hi [ok]");
        teacher.getLiveShowVM().sendReward(520, "teacher-token").subscribe();
        LPMessageModel image = new LPMessageModel();
        image.messageType = LPConstants.MessageType.Image;
        image.url = "http://127.0.0.1:1/picture.png";
        room.chat(teacher.getCurrentUser(), image);
        idle();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three rows, in sending order: text with emoji, reward, image.
        assertEquals(3, list.getAdapter().getItemCount());
        Spanned emoji = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_chat_content)).getText();
        assertEquals("user 1 hi [ok]", emoji.toString());
        assertEquals(1, emoji.getSpans(0, emoji.length(), CenterImageSpan.class).length);
        assertEquals("user 1 打赏了 ￥5.20 元", rowText(list, 1));
        assertNotNull(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_chat_content));
        assertEquals(480, (int) room.rewardAccounts.get("teacher-token"));

        // 30 more messages; after scrolling back to the top, "one more" arrives unseen, and the
        // reminder's 31 equals these 30 plus that one.
        for (int i = 0; i < 30; i++) {
            teacher.getChatVM().sendMessage("message " + i);
        }
        idle();
        list.scrollToPosition(0);
        idle();
        teacher.getChatVM().sendMessage("one more");
        idle();
        TextView reminder = activity.findViewById(R.id.live_show_new_message_reminder);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        assertEquals("31条新消息", reminder.getText().toString());
        // Clicking the reminder resets the chat view model's unread count to zero.
        click(reminder);
        assertEquals(0, new ViewModelProvider(activity).get(ChatViewModel.class).getReceivedNewMsgNum());
    }

    /**
     * Sends the two chat pictures, served here (a 1 by 1 GIF for a .gif name, else a 404; the
     * first waits for mayGo), and binds the first one's row to the second, as when the list
     * reuses it. Returns the row's image view once the second has shown, as the given class.
     */
    private ImageView rebindPictureRow(MockWebServer pictures, CountDownLatch mayGo, String first, String second,
                                       Class<?> shown) throws Exception {
        // The dispatcher runs on the server's thread, so blocking on mayGo there delays only the
        // first picture's response, by up to 10 seconds.
        pictures.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/" + first)) {
                    mayGo.await(10, TimeUnit.SECONDS);
                }
                // Any path containing .gif gets the GIF body; every other name gets a 404, so its
                // load fails.
                if (!request.getPath().contains(".gif")) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode(
                        "R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==")));
            }
        });
        // Port 0 lets the system pick a free port; pictures.url() then builds addresses on it.
        pictures.start(InetAddress.getByName("127.0.0.1"), 0);
        LiveShowActivity activity = launch("7", "Student");
        LiveRoom teacher = enter("1", LPConstants.LPUserType.Teacher);
        for (String name : new String[]{first, second}) {
            LPMessageModel image = new LPMessageModel();
            image.messageType = LPConstants.MessageType.Image;
            // Each message carries a url on this server, so the row's load goes through the
            // dispatcher above.
            image.url = pictures.url("/" + name).toString();
            room.chat(teacher.getCurrentUser(), image);
        }
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView picture = row.itemView.findViewById(R.id.iv_chat_content);
        // Binding row 0's holder to position 1 mimics recycling: the first load is still held back
        // by mayGo while the second is requested into the same ImageView.
        list.getAdapter().bindViewHolder(row, 1);
        // Waits up to 10 s of wall time for the second picture's drawable type to appear.
        assertTrue(awaitDrawable(picture, shown, 10000));
        return picture;
    }

    /**
     * Polls every 20 ms, idling the main looper each time because the image loader delivers
     * results there from its own threads; returns the final check so callers can assert either
     * outcome.
     */
    private static boolean awaitDrawable(ImageView view, Class<?> type, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (!type.isInstance(view.getDrawable()) && System.currentTimeMillis() < until) {
            idle();
            Thread.sleep(20);
        }
        return type.isInstance(view.getDrawable());
    }

    @Test
    public void aPictureRowKeepsItsPictureWhenTheGifOfItsEarlierBindingArrivesLate() throws Exception {
        CountDownLatch mayGo = new CountDownLatch(1);
        MockWebServer pictures = new MockWebServer();
        try {
            // the picture fails at once and shows the gray error image
            ImageView picture = rebindPictureRow(pictures, mayGo, "late.gif", "picture.png", ColorDrawable.class);
            // The late GIF is released only after the row already shows the second picture; five
            // seconds with no GifDrawable means the stale load did not replace it.
            mayGo.countDown();
            assertFalse(awaitDrawable(picture, GifDrawable.class, 5000));
        } finally {
            // Counting down again does nothing at zero, and it frees a dispatcher still blocked if
            // an assertion threw earlier, so shutdown does not wait on it.
            mayGo.countDown();
            pictures.shutdown();
        }
    }

    @Test
    public void aGifRowKeepsItsGifWhenThePictureOfItsEarlierBindingEndsLate() throws Exception {
        CountDownLatch mayGo = new CountDownLatch(1);
        MockWebServer pictures = new MockWebServer();
        try {
            ImageView gif = rebindPictureRow(pictures, mayGo, "late.png", "quick.gif", GifDrawable.class);
            // The late 404 is released after the GIF shows; five seconds without a ColorDrawable
            // means the stale failure did not replace the GIF.
            mayGo.countDown();
            assertFalse(awaitDrawable(gif, ColorDrawable.class, 5000));
        } finally {
            mayGo.countDown();
            pictures.shutdown();
        }
    }

    @Test
    public void chatViewModelCountsOthersMessagesAndTheBannerLoops() {
        LiveShowActivity activity = launch("7", "Student");
        LiveRoom teacher = enter("1", LPConstants.LPUserType.Teacher);
        // A second view model over the activity's router, subscribed by hand, so its counters
        // start from zero at this point.
        ChatViewModel chatViewModel = new ChatViewModel(router(activity));
        chatViewModel.subscribe();
        teacher.getChatVM().sendMessage("one");
        teacher.getChatVM().sendMessage("two");
        idle();
        assertEquals(2, chatViewModel.getReceivedNewMsgNum());
        assertEquals(ChatViewModel.MsgType.Other, chatViewModel.getReceiveMsgType());
        // The viewer's own message leaves the count at 2 but switches the message type to Me; the
        // insert notification holds 2 after this third message.
        router(activity).getLiveRoom().getChatVM().sendMessage("mine");
        idle();
        assertEquals(2, chatViewModel.getReceivedNewMsgNum());
        assertEquals(ChatViewModel.MsgType.Me, chatViewModel.getReceiveMsgType());
        assertEquals(Integer.valueOf(2), chatViewModel.getNotifyItemInsert().getValue());
    }

    @Test
    public void aPinnedMessageShowsInTheBanner() {
        LiveShowActivity activity = launch("7", "Student");
        LiveRoom teacher = enter("1", LPConstants.LPUserType.Teacher);
        teacher.getChatVM().sendMessage("one");
        idle();
        // Pins the teacher's first message by passing it back as a one-element list.
        teacher.getChatVM().requestSticky(Collections.singletonList((LPMessageModel) teacher.getChatVM().getMessage(0)));
        idle();
        RecyclerView banner = activity.findViewById(R.id.live_show_chat_banner);
        // Laying out the banner gives it a size, so a holder exists at position 0.
        banner.layout(0, 0, 600, 100);
        ChatBannerAdapter.BannerViewHolder holder = (ChatBannerAdapter.BannerViewHolder) banner.findViewHolderForAdapterPosition(0);
        assertEquals("@user 1", holder.getBinding().nameTv.getText().toString());
        assertEquals("one", holder.getBinding().contentTv.getText().toString());
    }

    @Test
    public void typingTheCommandJoinsTheCommandLottery() {
        LiveShowActivity activity = launch("7", "Student");
        LPCommandLotteryModel lottery = new LPCommandLotteryModel();
        lottery.command = "lucky";
        lottery.duration = 60;
        // Broadcast by the server to every client in the room; the viewer then sends exactly the
        // command text, and number 7 must be the only entrant recorded.
        room.sendAll("command_lottery_start", lottery);
        idle();
        router(activity).getLiveRoom().getChatVM().sendMessage("lucky");
        idle();
        assertEquals(Collections.singleton("7"), room.lotteryNumbers);
    }

    @Test
    public void sendingAMessageAndTheHundredCharacterToast() {
        LiveShowActivity activity = launch("7", "Student");
        click(activity.findViewById(R.id.live_show_say));
        DialogFragment send = fragment(activity, "messageSend");
        EditText input = send.requireView().findViewById(R.id.etMsgSend);
        // A string of 100 'a' characters reaches the limit and triggers the toast.
        input.setText(new String(new char[100]).replace('\0', 'a'));
        assertEquals("最多输入100个字", ShadowToast.getTextOfLatestToast());
        input.setText("hello");
        click(send.requireView().findViewById(R.id.tvSend));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("我 hello", rowText(list, 0));
        // Sending adds the row shown with the viewer's own label and closes the dialog, so its tag
        // no longer resolves.
        assertNull(fragment(activity, "messageSend"));
    }

    @Test
    public void userSheetPagesAndLabelsRoles() {
        // Set before the teacher enters, so the teacher's row shows this label.
        partnerConfig.customizeTeacherLabel = "主播";
        LiveRoom teacher = enter("1", LPConstants.LPUserType.Teacher);
        LiveShowActivity activity = launch("7", "Student");
        // 21 students connect directly through RoomServerImpl; with the teacher and the viewer
        // that makes 23 users, of which the sheet first lists 20, and scrolling to the end loads
        // the remaining 3.
        for (int i = 0; i < 21; i++) {
            LPUserModel student = new LPUserModel();
            student.number = "s" + i;
            student.name = "student " + i;
            student.type = LPConstants.LPUserType.Student;
            // room.enter(student) issues the token the connection uses.
            new RoomServerImpl(ROOM_ID, student, room.enter(student).token).connect();
        }
        idle();
        click(activity.findViewById(R.id.live_show_users));
        DialogFragment sheet = fragment(activity, "users");
        RecyclerView users = sheet.requireView().findViewById(R.id.recycler_view);
        assertEquals(20, users.getAdapter().getItemCount());
        // Laying out gives the list a size so the first rows have holders.
        users.layout(0, 0, 600, 800);
        idle();
        // Row order: the viewer labeled 我, the teacher with the custom label, then students with
        // the role label hidden.
        assertEquals("我", ((TextView) users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_role_tv)).getText().toString());
        assertEquals("主播", ((TextView) users.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_role_tv)).getText().toString());
        assertEquals(View.GONE, users.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.user_role_tv).getVisibility());
        users.scrollBy(0, 100000);
        idle();
        assertEquals(23, users.getAdapter().getItemCount());
        assertNotNull(teacher);
    }

    @Test
    public void pptPaneShowsTheRoomsPptAndTheForcedSpeakNotice() {
        LiveRoom teacher = enter("1", LPConstants.LPUserType.Teacher);
        LiveShowActivity activity = launch("7", "Student");
        LiveShowPPTFragment ppt = (LiveShowPPTFragment) activity.getSupportFragmentManager().findFragmentById(R.id.live_show_ppt_container);
        // The pane must host the very PPT view the router holds, both as its view and as its
        // container's first child.
        assertTrue(ppt.getPptView() == router(activity).getPpt());
        assertTrue(((ViewGroup) ppt.requireView().findViewById(R.id.ppt_container)).getChildAt(0) == router(activity).getPpt());
        View pen = ppt.requireView().findViewById(R.id.ci_pen);
        View mark = ppt.requireView().findViewById(R.id.ci_mark);
        // Pen then mark: selecting the mark deselects the pen, and clear-all deselects the mark.
        click(pen);
        click(mark);
        assertFalse(pen.isSelected());
        assertTrue(mark.isSelected());
        click(ppt.requireView().findViewById(R.id.ci_clear_all));
        assertFalse(mark.isSelected());

        // The teacher forces the viewer to speak, which must open the forceSpeak dialog.
        teacher.getSpeakQueueVM().controlRemoteUser(router(activity).getLiveRoom().getCurrentUser().userId, true, true);
        idle();
        assertNotNull(fragment(activity, "forceSpeak"));
    }

    @Test
    public void errorPageOfALoginConflictReentersOrGoesBack() {
        LiveShowActivity activity = launch("7", "Student");
        // Entering again with the viewer's own number 7 from another client causes the login
        // conflict shown on the error page.
        enter("7", LPConstants.LPUserType.Student);
        LiveShowErrorFragment error = (LiveShowErrorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.live_show_error_container);
        assertEquals("老师已在其他设备进入直播间", ((TextView) error.requireView().findViewById(R.id.fragment_error_title)).getText().toString());
        TextView retry = error.requireView().findViewById(R.id.fragment_error_retry);
        assertEquals("重新进入", retry.getText().toString());
        // Retry finishes this activity and starts a new one carrying the same user number.
        click(retry);
        assertTrue(activity.isFinishing());
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveShowActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("7", again.getStringExtra("userNumber"));
    }

    @Test
    public void cardPreviewsSaveOrOpenTheLink() {
        LiveShowActivity activity = launch("7", "Student");
        LPLiveCardModel card = new LPLiveCardModel();
        card.name = "Card";
        card.desc = "A card";
        card.img = "http://127.0.0.1:1/card.png";
        card.type = "1";
        card.link = "http://127.0.0.1:1/shop";
        // Posting a card to the router's LiveData opens the card dialog; type 1 offers opening the
        // link, and type 0, set below, offers saving the picture.
        router(activity).getAction2Card().setValue(card);
        idle();
        DialogFragment picture = fragment(activity, "card");
        TextView action = picture.requireView().findViewById(R.id.card_action_tv);
        assertEquals("打开链接", action.getText().toString());
        // Opening the link closes the card dialog and shows the link dialog, whose web view loads
        // card.link.
        click(action);
        assertNull(fragment(activity, "card"));
        DialogFragment web = fragment(activity, "cardLink");
        assertEquals("Card", ((TextView) web.requireView().findViewById(R.id.card_name_tv)).getText().toString());
        assertEquals(card.link, shadowOf((android.webkit.WebView) web.requireView().findViewById(R.id.card_preview_webview)).getLastLoadedUrl());
        // The scale button expands the link dialog to full height.
        click(web.requireView().findViewById(R.id.card_scale_iv));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getDialog().getWindow().getAttributes().height);

        card.type = "0";
        router(activity).getAction2Card().setValue(card);
        idle();
        assertEquals("保存图片", ((TextView) fragment(activity, "card").requireView().findViewById(R.id.card_action_tv)).getText().toString());
    }

    @Test
    public void rechargeShowsTheBalanceAndEndsUnpaid() {
        // The balance of 1234 shows as 12.34; the second amount button chooses 10.00, an order of
        // 1000, and since payment never completes the balance stays 1234.
        room.rewardAccounts.put("token-7", 1234);
        LiveShowActivity activity = launch("7", "Student");
        click(activity.findViewById(R.id.live_show_recharge));
        DialogFragment recharge = fragment(activity, "recharge");
        assertTrue(recharge.getDialog().getWindow().getAttributes().height > 0);
        View view = recharge.requireView();
        assertEquals("余额：12.34元", ((TextView) view.findViewById(R.id.tv_all_balance)).getText().toString());
        ViewGroup amounts = view.findViewById(R.id.rl_recharge_amount);
        click(amounts.getChildAt(1));
        ((RadioButton) view.findViewById(R.id.rb_wepay)).setChecked(true);
        idle();
        TextView confirm = view.findViewById(R.id.tv_pay_confirm);
        assertEquals("微信支付 10.00元", confirm.getText().toString());
        click(confirm);
        assertEquals(1000, room.rechargeOrders.values().iterator().next().amount);
        assertNull(fragment(activity, "recharge"));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1234, (int) room.rewardAccounts.get("token-7"));

        // A token the server does not know fails validation: only a toast appears, with no
        // recharge dialog.
        router(activity).setRewardToken("unbound");
        click(activity.findViewById(R.id.live_show_recharge));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("验证信息失效，请重新绑定"));
        assertNull(fragment(activity, "recharge"));
    }

    @Test
    public void customCashIsCappedAt999Point99AndRewardsTheRoom() {
        // The account starts at 100000 hundredths, enough for the 999.99 reward below.
        room.rewardAccounts.put("token-7", 100000);
        LiveShowActivity activity = launch("7", "Student");
        click(activity.findViewById(R.id.live_show_reward));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.input_cash_iv);
        // Typing one character at a time runs the input filter per keystroke: 1234.567 becomes
        // 123.56, at most three integer digits and two decimals.
        for (char c : "1234.567".toCharArray()) {
            amount.getText().insert(amount.getText().length(), String.valueOf(c));
        }
        assertEquals("123.56", amount.getText().toString());
        amount.setText("");
        for (char c : "999.999".toCharArray()) {
            amount.getText().insert(amount.getText().length(), String.valueOf(c));
        }
        assertEquals("999.99", amount.getText().toString());
        // 999.99 is 99999 hundredths, so the balance drops from 100000 to 1 and the reward row is
        // added.
        click(dialog.findViewById(R.id.confirm_bt));
        assertFalse(dialog.isShowing());
        assertEquals(100000 - 99999, (int) room.rewardAccounts.get("token-7"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("我 打赏了 ￥999.99 元", rowText(list, 0));

        click(activity.findViewById(R.id.live_show_reward));
        Dialog again = ShadowDialog.getLatestDialog();
        EditText more = again.findViewById(R.id.input_cash_iv);
        // 5 is 500 hundredths against a balance of 1, so confirming fails: the dialog stays open
        // and a toast shows the message.
        more.getText().insert(0, "5");
        click(again.findViewById(R.id.confirm_bt));
        assertTrue(again.isShowing());
        assertEquals("balance too low", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBarOpensTheLiveShowShopAndLikesShowTheirCount() {
        // Without the like option the like button is gone; after it is enabled, a second viewer
        // (number 8) sees it and one click shows a count of 1.
        assertEquals(View.GONE, launch("7", "Student").findViewById(R.id.live_show_like).getVisibility());
        partnerConfig.enableLiveSellInteractionLike = true;
        LiveShowActivity activity = launch("8", "Student");
        click(activity.findViewById(R.id.live_show_shop));
        DialogFragment shop = fragment(activity, "shop");
        // The shop dialog dims what is behind it by 0.3.
        assertEquals(0.3f, shop.getDialog().getWindow().getAttributes().dimAmount, 0);
        TextView like = activity.findViewById(R.id.live_show_like);
        click(like);
        assertEquals("点赞 1", like.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn, as on the launcher's screen
    public void theBarsInputAndButtonsLieWithinAPhonesScreen() {
        partnerConfig.enableLiveSellInteractionLike = true;
        LiveShowActivity activity = launch("1", "Teacher");
        // With native graphics measureText returns real widths; each bar button must lie inside
        // the decor width and fit its text between its paddings.
        int width = activity.getWindow().getDecorView().getWidth();
        for (int id : new int[]{R.id.live_show_say, R.id.live_show_users, R.id.live_show_reward, R.id.live_show_recharge,
                R.id.live_show_shop, R.id.live_show_like, R.id.live_show_red_packet}) {
            TextView view = activity.findViewById(id);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertTrue(at[0] >= 0 && at[0] + view.getWidth() <= width);
            assertTrue(view.getPaint().measureText(view.getText().toString()) <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight());
        }
    }

    @Test
    public void anUnknownUserTypeClosesTheScreen() {
        // Guest is not a handled user type, so the activity finishes and the toast names the type.
        LiveShowActivity activity = launch("7", "Guest");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Guest"));
    }

    @Test
    public void teacherHandsOutARedPacket() {
        LiveShowActivity activity = launch("1", "Teacher");
        View button = activity.findViewById(R.id.live_show_red_packet);
        assertEquals(View.VISIBLE, button.getVisibility());
        click(button);
        // The red packet window is added to this layer rather than shown as a dialog; once
        // started, the layer is empty again.
        ViewGroup layer = activity.findViewById(R.id.live_show_window_layer);
        View window = layer.getChildAt(0);
        TextView thirty = window.findViewById(R.id.base_red_packet_num_time_3);
        assertEquals("30s", thirty.getText().toString());
        // The first duration option starts selected, and choosing 30s moves the selection to it.
        assertTrue(((TextView) window.findViewById(R.id.base_red_packet_num_time_1)).isSelected());
        click(thirty);
        assertTrue(thirty.isSelected());
        assertFalse(((TextView) window.findViewById(R.id.base_red_packet_num_time_1)).isSelected());
        ((EditText) window.findViewById(R.id.base_red_packet_num_input)).setText("5");
        ((EditText) window.findViewById(R.id.base_red_packet_score_input)).setText("3");
        // 5 packets with a score of 3 fails the check and shows the suggestion; with 100 the
        // packet is created with amount 5, score 100 and the chosen duration 30.
        click(window.findViewById(R.id.base_red_packet_bt_start));
        assertEquals(View.VISIBLE, window.findViewById(R.id.base_red_packet_num_suggest).getVisibility());
        ((EditText) window.findViewById(R.id.base_red_packet_score_input)).setText("100");
        click(window.findViewById(R.id.base_red_packet_bt_start));
        assertEquals(1, room.redPackets.size());
        assertEquals(5, room.redPackets.get(0).amount);
        assertEquals(100, room.redPackets.get(0).scoreAmount);
        assertEquals(30, room.redPackets.get(0).duration);
        assertEquals(0, layer.getChildCount());
    }
}
