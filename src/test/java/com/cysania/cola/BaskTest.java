/*
 * Drives share posts end to end under Robolectric: a user logs in, buys every share of one period
 * to win it, then writes, edits and browses share posts through the app's own screens. Steps are
 * chained helpers: openBask logs in, wins and opens the post screen; openSelector, pick and choose
 * carry photos from the picker back to it; post uploads and hands the result to the my-posts
 * screen kept in the mine field. photos writes real JPEG files to external storage and registers
 * MediaRows as the media provider so the picker can list them. Each screen's result is passed back
 * by hand with receiveResult before the caller can reload.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.cola.activity.BaskShareAct;
import com.cysania.cola.activity.BaskSingleAct;
import com.cysania.cola.activity.IndianaDetailsAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.MyBaskSingleAct;
import com.cysania.cola.activity.PhotosSelectorAct;
import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.response.PageResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share posts: a winner writes one with photos, edits it, and finds it in the lists. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaskTest extends AppTest {

	/** The first period of product 2 (蓝牙耳机, 10 shares). */
	static final int PERIOD = 1001;

	/**
	 * The main screen after login, set by loginAndWin; steps open my-tab entries from it.
	 */
	MainActivity main;
	/**
	 * The my-posts screen, set by openBask and replaced when a test reopens it; post delivers the
	 * post screen's result to it.
	 */
	MyBaskSingleAct mine;

	@Test
	public void winnerWritesAPostWithTwoPhotos() throws Exception {
		// Two photos land in DCIM/Camera and one in Pictures, so Camera is the fullest folder and
		// the picker shows it first.
		photos("a.jpg", "c.jpg", "Pictures/b.jpg");
		BaskSingleAct bask = openBask();
		assertEquals("(第1期)蓝牙耳机", ((TextView) bask.findViewById(R.id.tv_basksingle_title)).getText().toString());
		assertEquals("说说你的中奖感受吧，不少于6个字，配上1到9张实物照片",
				((EditText) bask.findViewById(R.id.et_basksingle_content)).getHint().toString());
		// one photo of the fullest folder, then one of another folder chosen in the folder list
		PhotosSelectorAct selector = openSelector(bask);
		assertEquals("Camera", ((TextView) selector.findViewById(R.id.tv_selector_filename)).getText().toString());
		((ViewGroup) selector.findViewById(R.id.gv_selector_content)).getChildAt(0).findViewById(R.id.iv_photos_image).performClick();
		selector.findViewById(R.id.tv_selector_filename).performClick();
		AbsListView dirs = (AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_photos_dir);
		// Lets the popup's folder list lay out its rows before getChildAt reads them.
		runFor(100);
		// Position 1 is the second folder; with only Camera and Pictures indexed, that is
		// Pictures.
		dirs.performItemClick(dirs.getChildAt(1), 1, 1);
		runFor(100);
		assertEquals("Pictures", ((TextView) selector.findViewById(R.id.tv_selector_filename)).getText().toString());
		((ViewGroup) selector.findViewById(R.id.gv_selector_content)).getChildAt(0).findViewById(R.id.iv_photos_image).performClick();
		choose(bask, selector);
		// Two chosen photos plus the trailing "add" tile, which stays because fewer than four
		// photos are chosen.
		assertEquals(3, ((ViewGroup) bask.findViewById(R.id.gv_basksingle_photos)).getChildCount()); // 2 photos and "add"
		post(bask, mine, "耳机收到了，音质很好");
		// The not-shared list empties once the only won prize has a post, so its empty text proves
		// the move.
		waitForText(mine.findViewById(R.id.vp_sec_record_body), "没有待晒单的奖品");
		String lists = visibleText(mine.findViewById(R.id.vp_sec_record_body));
		assertTrue(lists, lists.contains("审核通过\n(第1期)蓝牙耳机\n"));
		assertFalse(lists, lists.contains("我要晒单"));

		// the posted row opens the period's record, its picture the period, and that the product's share posts
		AbsListView posted = (AbsListView) mine.findViewById(R.id.vp_sec_record_body).findViewById(R.id.lv_base_listview);
		// Position 1 is the first data row, since position 0 is the list's header.
		posted.performItemClick(posted.getChildAt(1), 1, 1);
		IndianaDetailsAct record = next(IndianaDetailsAct.class);
		record.findViewById(R.id.iv_indiana_img).performClick();
		final PrizeDetailActivity period = next(PrizeDetailActivity.class);
		// The winning-number label appears only once the period's details have loaded.
		waitFor("the period", new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(period.getWindow().getDecorView()).contains("中奖号码");
			}
		});
		period.findViewById(R.id.rl_prize_details_share_bask).performClick();
		BaskShareAct shares = next(BaskShareAct.class);
		waitForText(shares.getWindow().getDecorView(), "耳机收到了，音质很好");
		assertTrue(visibleText(shares.getWindow().getDecorView()).contains("可乐试用"));
		// Two photos were posted, so the second image slot shows and the third stays hidden.
		assertEquals(View.VISIBLE, shares.findViewById(R.id.iv_bask_share_image2).getVisibility());
		assertEquals(View.INVISIBLE, shares.findViewById(R.id.iv_bask_share_image3).getVisibility());
		final ImageView picture = (ImageView) shares.findViewById(R.id.iv_bask_share_image2);
		waitFor("the picture", new Callable<Boolean>() {
			public Boolean call() {
				// Width 64 matches the 64x48 bitmap that write makes, so the loaded drawable is
				// the uploaded photo itself.
				return picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 64;
			}
		});
	}

	@Test
	public void editingARefusedPostChangesItsText() throws Exception {
		photos("a.jpg");
		BaskSingleAct bask = openBask();
		pick(bask, 1);
		post(bask, mine, "耳机收到了，音质很好");
		// Marks the post refused with a reason, so the my-posts list shows it as failed.
		server.rejectPost(PERIOD, "照片看不清楚");

		main.findViewById(R.id.ll_my_has_single).performClick();
		mine = next(MyBaskSingleAct.class);
		waitForText(mine.findViewById(R.id.vp_sec_record_body), "失败原因：照片看不清楚");
		String text = visibleText(mine.findViewById(R.id.vp_sec_record_body));
		assertTrue(text, text.contains("审核失败"));
		mine.findViewById(R.id.rl_bask_record_content).performClick();
		bask = next(BaskSingleAct.class);
		// Gives the post screen time to load the refused post and its reason.
		runFor(300);
		assertEquals("照片看不清楚", ((TextView) bask.findViewById(R.id.tv_basksingle_reason)).getText().toString());
		pick(bask, 1);
		// Quotes and brackets in the text must come back unchanged, as the next assertion checks.
		post(bask, mine, "换了\"[高清]\"照片，耳机很好用");
		text = visibleText(mine.findViewById(R.id.vp_sec_record_body));
		assertTrue(text, text.contains("审核通过") && text.contains("换了\"[高清]\"照片，耳机很好用"));
		assertFalse(text, text.contains("耳机收到了，音质很好"));
		// turning the phone builds the screen and both its lists again
		mine = Robolectric.buildActivity(MyBaskSingleAct.class, mine.getIntent()).setup().recreate().get();
		waitForText(mine.findViewById(R.id.vp_sec_record_body), "没有待晒单的奖品");
	}

	@Test
	public void refusesAPostWithoutTextOrPhotos() throws Exception {
		BaskSingleAct bask = openBask();
		EditText input = (EditText) bask.findViewById(R.id.et_basksingle_content);
		View upload = bask.findViewById(R.id.bt_basksingle_upload);
		// The button stays enabled with nothing entered; each tap instead reports the first
		// missing item by toast, in order: text, then at least 6 characters, then a photo.
		assertTrue(upload.isEnabled());
		upload.performClick();
		assertEquals("请输入晒单内容", toast());
		input.setText("很好");
		upload.performClick();
		assertEquals("晒单内容不能少于6个字", toast());
		input.setText("耳机收到了，音质很好");
		upload.performClick();
		assertEquals("请至少选择一张图片", toast());
		runFor(300);
		// A refused tap must leave the screen open.
		assertFalse(bask.isFinishing());
		// at most 256 characters, counted below the text
		input.setText(new String(new char[300]).replace('\0', '好'));
		// 300 characters go in but the field keeps 256, and the counter below shows the same
		// limit.
		assertEquals(256, input.getText().length());
		assertEquals("256/256", ((TextView) bask.findViewById(R.id.tv_basksingle_leave)).getText().toString());
	}

	@Test
	public void choosesAtMostFourPhotos() throws Exception {
		BaskSingleAct bask = openBask();
		photos("a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg");
		PhotosSelectorAct selector = openSelector(bask);
		ViewGroup grid = (ViewGroup) selector.findViewById(R.id.gv_selector_content);
		// The fifth tap goes past the limit of four and is refused with a toast.
		for (int i = 0; i < 5; i++)
			grid.getChildAt(i).findViewById(R.id.iv_photos_image).performClick();
		assertEquals("最多只能选择4张图片", toast());
		assertEquals("完成(4/4)", ((TextView) selector.findViewById(R.id.tv_selector_total)).getText().toString());
		choose(bask, selector);
		ViewGroup photos = (ViewGroup) bask.findViewById(R.id.gv_basksingle_photos);
		assertEquals(4, photos.getChildCount()); // no "add" tile at four
		// a photo's tile opens the picker again
		photos.getChildAt(0).findViewById(R.id.iv_photos_photo).performClick();
		// Tapping a chosen photo's tile starts the picker again, not a preview.
		assertEquals(PhotosSelectorAct.class.getName(), shadowOf(bask).getNextStartedActivity().getComponent().getClassName());
		// removing one brings the "add" tile back; a photo taken with the camera fills it again
		photos.getChildAt(0).findViewById(R.id.iv_photo_clear).performClick();
		runFor(100);
		// Three photos plus the returned "add" tile keep the count at four.
		assertEquals(4, photos.getChildCount());
		photos.getChildAt(3).findViewById(R.id.iv_photos_photo).performClick();
		// The camera choice needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_take_photo).performClick();
		Intent camera = shadowOf(bask).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera would write into the EXTRA_OUTPUT file; the test writes a JPEG there before
		// delivering the result.
		write(new File(out.getPath()));
		shadowOf(bask).receiveResult(camera, Activity.RESULT_OK, null);
		runFor(100);
		assertEquals(4, photos.getChildCount());
		// The fourth tile is now a photo, shown by its visible clear button.
		assertEquals(View.VISIBLE, photos.getChildAt(3).findViewById(R.id.iv_photo_clear).getVisibility());
	}

	@Test
	public void uploadsEveryPhotoBeforeCreatingThePost() throws Exception {
		BaskSingleAct bask = openBask();
		// The second file is overwritten with plain text, so the server refuses it as a picture.
		File bad = new File(photos("a.jpg", "b.jpg")[1]);
		FileOutputStream out = new FileOutputStream(bad);
		out.write("not a picture".getBytes("UTF-8"));
		out.close();
		pick(bask, 2);
		((EditText) bask.findViewById(R.id.et_basksingle_content)).setText("耳机收到了，音质很好");
		bask.findViewById(R.id.bt_basksingle_upload).performClick();
		// the server refuses the second photo: no post yet, and that photo left the grid
		waitFor("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null && "图片格式不正确".equals(toast());
			}
		});
		runFor(200);
		assertFalse(bask.isFinishing());
		ViewGroup photos = (ViewGroup) bask.findViewById(R.id.gv_basksingle_photos);
		// One photo left plus the "add" tile: the refused photo was dropped from the grid.
		assertEquals(2, photos.getChildCount());
		// Posting again sends only the remaining photo.
		post(bask, mine, "耳机收到了，音质很好");
		// the post holds the one photo uploaded
		assertTrue(visibleText(mine.findViewById(R.id.vp_sec_record_body)).contains("耳机收到了，音质很好"));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_bask_record_image1).getVisibility());
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.iv_bask_record_image2).getVisibility());
	}

	@Test
	public void lotteryTabListsEveryonesPostsByPage() throws Exception {
		loginAndWin();
		server.setBalance("13800138000", "200.00", "0", 0); // 11 periods of 10 shares
		String photo = photos("a.jpg")[0];
		// Each round wins one more period, then through ApiRequester directly takes the first
		// not-shared record, uploads the photo and creates a post for it, bypassing the screens;
		// the number in the text gives round 11 the newest post.
		for (int k = 1; k <= 11; k++) {
			if (k > 1)
				win();
			Answer unshared = new Answer();
			ApiRequester.recordMiaoshaoShow(1, "no_show", unshared);
			String id = new JSONArray(unshared.await().data).getJSONObject(0).getString("id");
			Answer upload = new Answer();
			ApiRequester.uploadYungouShow(id, photo, upload);
			String path = new JSONObject(upload.await().data).getString("path");
			Answer create = new Answer();
			ApiRequester.userYungouShow(id, path, "第" + k + "次中奖，很开心", create);
			assertTrue(create.await().status.succeed);
		}
		main.findViewById(R.id.rbt_main_sec).performClick();
		runFor(300);
		tab((ViewGroup) main.findViewById(R.id.ps_sec_tab), "晒单分享").performClick();
		final AbsListView list = (AbsListView) ((View) main.findViewById(R.id.ps_sec_tab).getParent()).findViewById(R.id.lv_base_listview);
		// A page holds 10 rows, newest first, so the 11th post is on top and the 1st waits for the
		// next page.
		waitForRows(list, 10);
		assertEquals("第11次中奖，很开心", ((TextView) list.findViewById(R.id.tv_bask_share_content)).getText().toString());
		// "查看更多" at the end of the list loads the next page, then there is no more
		list.setSelection(list.getAdapter().getCount() - 1);
		runFor(200);
		list.findViewById(R.id.head_content).performClick();
		waitForRows(list, 11);
		list.setSelection(list.getAdapter().getCount() - 1);
		runFor(200);
		assertTrue(visibleText(list).contains("第1次中奖，很开心"));
		list.findViewById(R.id.head_content).performClick();
		runFor(200);
		// After the second page a further tap reports no more posts.
		assertEquals("没有更多了", toast());
	}

	/** An answer of the server to a call the test makes through the app's ApiRequester. */
	static class Answer extends RequestCallback<String> {
		/**
		 * Stays null until the callback fires; await polls for it.
		 */
		PageResult result;

		@Override
		public void onResult(PageResult result) {
			this.result = result;
		}

		PageResult await() throws Exception {
			// Blocks the test, running the app through waitFor, until onResult has stored an
			// answer.
			waitFor("the server", new Callable<Boolean>() {
				public Boolean call() {
					return result != null;
				}
			});
			return result;
		}
	}

	/** Runs the app until the list holds n rows (between its header and footer). */
	static void waitForRows(final AbsListView list, final int n) throws Exception {
		waitFor(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter counts the header and footer views too, so two are subtracted.
				return list.getAdapter().getCount() - 2 == n;
			}
		});
	}

	/** Runs the app until the view shows the text. */
	static void waitForText(final View view, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(view).contains(text);
			}
		});
	}

	/** The view of a tab strip showing the given title. */
	static View tab(ViewGroup strip, String title) {
		// Depth-first search: returns the first TextView whose text equals the title, or null when
		// none matches.
		for (int i = 0; i < strip.getChildCount(); i++) {
			View v = strip.getChildAt(i);
			if (v instanceof TextView && title.equals(((TextView) v).getText().toString()))
				return v;
			if (v instanceof ViewGroup) {
				View found = tab((ViewGroup) v, title);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	// ---- steps

	/** Logs in from the my tab and wins product 2's first period by buying all its shares. */
	void loginAndWin() throws Exception {
		main = RecordsTest.logIn();
		win();
	}

	/** Pays all 10 shares of PERIOD with the red money, as the pay screen sends it; the draw follows. */
	void win() throws Exception {
		// No draw delay, so the draw runs as soon as the period is paid.
		server.setDrawDelay(0);
		Person person = Person.getCurPerson();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", person.getUid());
		session.put("sid", person.getSid());
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("session", session);
		// One item: PERIOD, no cart id, all 10 shares, which makes the buyer the only possible
		// winner.
		maps.put("miaosha", "[{\"id\":" + PERIOD + ",\"buycar_id\":\"\",\"count\":10}]");
		maps.put("pay_type", "payRed");
		// A one-slot array, because the anonymous callback can only write through a final
		// reference.
		final ResponseBean[] answer = new ResponseBean[1];
		HttpUtils.post(ApiUrls.payMiaoshaUrl, maps, new BaseRequest<String>() {
			@Override
			public void onResult(ResponseBean bean) {
				answer[0] = bean;
			}
		});
		waitFor("payment", new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		// The server's error text becomes the failure message when payment does not succeed.
		assertTrue(answer[0].getStatus().getErrorDesc(), answer[0].getStatus().isSucceed());
	}

	/** A winner's post screen, opened from the prizes not shared yet (in mine). */
	BaskSingleAct openBask() throws Exception {
		loginAndWin();
		main.findViewById(R.id.ll_my_not_drying).performClick();
		mine = next(MyBaskSingleAct.class);
		// The not-shared list has loaded once its share button exists.
		waitFor("the prizes not shared yet", new Callable<Boolean>() {
			public Boolean call() {
				return mine.findViewById(R.id.bt_nobask_record_return) != null;
			}
		});
		mine.findViewById(R.id.bt_nobask_record_return).performClick();
		BaskSingleAct bask = next(BaskSingleAct.class);
		final EditText input = (EditText) bask.findViewById(R.id.et_basksingle_content);
		// The layout's default hint is replaced when the server's tip arrives; waiting for that
		// change ensures the screen's data has loaded.
		waitFor("the server's tip in place of the layout's hint", new Callable<Boolean>() {
			public Boolean call() {
				return !input.getHint().toString().equals(input.getContext().getString(R.string.please_enter_content));
			}
		});
		return bask;
	}

	/** The "add" tile, then "from album": the photo picker, showing the phone's photos. */
	PhotosSelectorAct openSelector(BaskSingleAct bask) throws Exception {
		ViewGroup grid = (ViewGroup) bask.findViewById(R.id.gv_basksingle_photos);
		// The last tile of the grid is the "add" tile while fewer than four photos are chosen.
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_photos_photo).performClick();
		// Chooses "from album" in the dialog the "add" tile opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_from_photo).performClick();
		final PhotosSelectorAct selector = next(PhotosSelectorAct.class);
		waitFor("photos", new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) selector.findViewById(R.id.gv_selector_content)).getChildCount() > 0;
			}
		});
		return selector;
	}

	/** Picks the first n photos of the picker and returns to the post screen. */
	void pick(BaskSingleAct bask, int n) throws Exception {
		PhotosSelectorAct selector = openSelector(bask);
		ViewGroup grid = (ViewGroup) selector.findViewById(R.id.gv_selector_content);
		for (int i = 0; i < n; i++)
			grid.getChildAt(i).findViewById(R.id.iv_photos_image).performClick();
		choose(bask, selector);
	}

	/** "完成": the picker hands the choice back to the post screen. */
	void choose(BaskSingleAct bask, PhotosSelectorAct selector) throws Exception {
		selector.findViewById(R.id.tv_selector_total).performClick();
		// Tapping the total button finishes the picker with its choice as the result.
		assertTrue(selector.isFinishing());
		// Delivers the picker's result code and intent to the post screen, as the system would.
		shadowOf(bask).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(),
				shadowOf(selector).getResultIntent());
		runFor(100);
	}

	/** Types the text, uploads, and hands the screen's result back to my posts, which reloads. */
	void post(BaskSingleAct bask, MyBaskSingleAct mine, String text) throws Exception {
		((EditText) bask.findViewById(R.id.et_basksingle_content)).setText(text);
		bask.findViewById(R.id.bt_basksingle_upload).performClick();
		// The post screen finishes only after a successful upload.
		waitFor("post", finished(bask));
		// 102 is the result code the post screen sets after posting; the my-posts screen reloads
		// on it.
		assertEquals(102, shadowOf(bask).getResultCode());
		shadowOf(mine).receiveResult(bask.getIntent(), shadowOf(bask).getResultCode(), shadowOf(bask).getResultIntent());
		waitForText(mine.findViewById(R.id.vp_sec_record_body), text);
		// Lets the rest of the lists settle after the new text appears.
		runFor(200);
	}

	/**
	 * A waitFor condition that turns true once the screen is finishing.
	 */
	static Callable<Boolean> finished(final Activity screen) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		};
	}

	static String toast() {
		// The app's toast uses a custom view, whose text sits in tv_my_toast.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_my_toast)).getText().toString();
	}

	/** Pictures the test makes (in DCIM/Camera unless a folder is named), listed in the phone's picture index. */
	static String[] photos(String... names) throws Exception {
		String[] paths = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// A name holding a slash goes under the storage root as given; any other lands in
			// DCIM/Camera.
			File f = new File(Environment.getExternalStorageDirectory(), (names[i].contains("/") ? "" : "DCIM/Camera/") + names[i]);
			write(f);
			paths[i] = f.getPath();
		}
		// Replaces the indexed list, so only this call's files are listed; files from earlier
		// calls stay on disk.
		MediaRows.paths = paths;
		// Registers MediaRows under the "media" authority, where MediaStore queries go.
		Robolectric.setupContentProvider(MediaRows.class, "media");
		return paths;
	}

	static void write(File f) throws Exception {
		f.getParentFile().mkdirs();
		// A 64x48 red image, saved as JPEG at quality 90; later checks rely on its width of 64.
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** The phone's picture index (MediaStore), holding the photos the test made. */
	public static class MediaRows extends ContentProvider {
		/**
		 * Shared by every provider instance; photos sets it before registering the provider.
		 */
		static String[] paths = new String[0];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores projection, selection and order: every query gets one DATA column with one
			// row per path.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : paths)
				c.addRow(new Object[] { p });
			return c;
		}

		/** The scan of a new file the camera is to write: it is indexed under its own file uri. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// The file of arg becomes its own uri, returned under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports a JPEG type.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Inserts, deletes and updates change nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
