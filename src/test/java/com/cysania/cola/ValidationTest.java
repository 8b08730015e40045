package com.cysania.cola;

import static com.cysania.cola.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.cysania.cola.adapter.PhotosListAdapter;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.response.PageResult;
import com.cysania.cola.validation.AlipayValidator;
import com.cysania.cola.validation.CodeValidator;
import com.cysania.cola.validation.ContentValidator;
import com.cysania.cola.validation.EmailValidator;
import com.cysania.cola.validation.FormValidator;
import com.cysania.cola.validation.NicknameValidator;
import com.cysania.cola.validation.PasswordValidator;
import com.cysania.cola.validation.PhoneValidator;
import com.cysania.cola.validation.RequiredPhoneValidator;
import com.cysania.cola.validation.SmsCodeValidator;
import com.cysania.cola.validation.ValidationRule;
import com.cysania.cola.validation.Validator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The form rules the account screens rest on, and how server answers are read (session end included). */
public class ValidationTest extends AppTest {

	@Test
	public void eachRulePassesOrRefusesWithItsMessage() {
		refuses(new PhoneValidator(), "", "请输入手机号码");
		refuses(new PhoneValidator(), "12800138000", "请输入正确的手机号码");
		refuses(new PhoneValidator(), "1380013800", "请输入正确的手机号码");
		passes(new PhoneValidator(), "13800138000");
		refuses(new RequiredPhoneValidator(), "", "请输入手机号码");
		passes(new RequiredPhoneValidator(), "abc@example.com");
		refuses(new PasswordValidator(), "", "请输入密码");
		refuses(new PasswordValidator(), "12345", "密码不能少于6位");
		passes(new PasswordValidator(), "123456");
		refuses(new NicknameValidator(), "", "请输入昵称");
		refuses(new NicknameValidator(), "王", "昵称长度为2到12个字符");
		refuses(new NicknameValidator(), "一二三四五六七八九十一二三", "昵称长度为2到12个字符");
		passes(new NicknameValidator(), "小王");
		passes(new NicknameValidator(), "一二三四五六七八九十一二");
		refuses(new EmailValidator(), "", "请输入邮箱地址");
		passes(new EmailValidator(), "w@example.com");
		refuses(new AlipayValidator(), "", "请输入支付宝账号");
		passes(new AlipayValidator(), "13800138000");
		refuses(new CodeValidator(), "", "请输入验证码");
		passes(new CodeValidator(), "1234");
		refuses(new SmsCodeValidator(), "", "请输入短信验证码");
		passes(new SmsCodeValidator(), "123456");
		PhotosListAdapter.selectedPhotos.clear();
		refuses(new ContentValidator(), "", "请输入晒单内容");
		refuses(new ContentValidator(), "很好用", "晒单内容不能少于6个字");
		refuses(new ContentValidator(), "东西很好，很喜欢", "请至少选择一张图片");
		PhotosListAdapter.selectedPhotos.add("/sdcard/a.jpg");
		passes(new ContentValidator(), "东西很好，很喜欢");
		PhotosListAdapter.selectedPhotos.clear();

		// a confirm field: empty or equal passes, a mismatch is refused without a message
		EditText confirm = new EditText(RuntimeEnvironment.getApplication());
		PasswordValidator twice = new PasswordValidator(confirm);
		assertTrue(twice.validate("123456"));
		confirm.setText("123456");
		assertTrue(twice.validate("123456"));
		confirm.setText("123457");
		ShadowToast.reset();
		assertFalse(twice.validate("123456"));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aFormChecksItsRulesInOrderAndDisablesSubmitWhileAFieldIsEmpty() {
		EditText phone = new EditText(RuntimeEnvironment.getApplication());
		EditText password = new EditText(RuntimeEnvironment.getApplication());
		Button submit = new Button(RuntimeEnvironment.getApplication());
		FormValidator form = new FormValidator(submit).addRule(new ValidationRule(phone, new PhoneValidator()))
				.addRule(new ValidationRule(password, new PasswordValidator())).watchInputs();
		phone.setText("13800138000");
		assertFalse(submit.isEnabled());
		password.setText("1");
		assertTrue(submit.isEnabled());
		phone.setText("");
		assertFalse(submit.isEnabled());
		// the first failing rule speaks
		assertFalse(form.validate());
		assertEquals("请输入手机号码", toast());
		phone.setText("13800138000");
		assertFalse(form.validate());
		assertEquals("密码不能少于6位", toast());
		password.setText("123456");
		assertTrue(form.validate());
		// a rule on a literal text ends the check: empty passes, otherwise its validator decides
		assertTrue(new FormValidator().addRule(new ValidationRule("", new NicknameValidator()))
				.addRule(new ValidationRule(phone, new PhoneValidator())).validate());
		assertFalse(new FormValidator().addRule(new ValidationRule("王", new NicknameValidator())).validate());
	}

	@Test
	public void answersAreReadAsPageResultsAndErrorCodeFiveEndsTheSession() {
		final PageResult[] got = new PageResult[1];
		final boolean[] failed = new boolean[1];
		RequestCallback<String> callback = new RequestCallback<String>() {
			@Override
			public void onResult(PageResult result) {
				got[0] = result;
			}

			@Override
			public void onFailure(com.b.a.d.c error, String msg) {
				failed[0] = true;
			}
		};
		callback.onSuccess(new com.b.a.e.e<String>("{\"status\":{\"succeed\":1,\"errorCode\":0},\"data\":{\"id\":3},"
				+ "\"paginated\":{\"total\":25,\"count\":10,\"more\":1},\"extends_data\":{\"latest\":\"最新\",\"tips\":\"提示\"}}"));
		assertTrue(got[0].status.succeed);
		assertEquals("{\"id\":3}", got[0].data);
		assertEquals(25, got[0].pagination.total.intValue());
		assertEquals(1, got[0].pagination.more.intValue());
		assertEquals("最新", got[0].latest);
		assertEquals("提示", got[0].tips);

		callback.onSuccess(new com.b.a.e.e<String>("{\"status\":{\"succeed\":0,\"errorCode\":1,\"errorDesc\":\"账号或密码错误\"},\"data\":\"\"}"));
		assertFalse(got[0].status.succeed);
		assertEquals("账号或密码错误", got[0].status.errorDesc);

		logInAs(7, "s7");
		callback.onSuccess(new com.b.a.e.e<String>("{\"status\":{\"succeed\":0,\"errorCode\":5,\"errorDesc\":\"登录已过期，请重新登录\"},\"data\":\"\"}"));
		assertFalse(Person.isLogin());
		assertEquals(5, got[0].status.errorCode.intValue());
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("Users", 0).getString("sid", null));

		callback.onSuccess(new com.b.a.e.e<String>("<html>500</html>"));
		assertTrue(failed[0]);
	}

	@Test
	public void answersAreReadAsResponseBeansAndErrorCodeFiveEndsTheSession() {
		final ResponseBean[] got = new ResponseBean[1];
		BaseRequest<String> callback = new BaseRequest<String>() {
			@Override
			public void onResult(ResponseBean bean) {
				got[0] = bean;
			}
		};
		callback.onSuccess(new com.b.a.e.e<String>("{\"status\":{\"succeed\":\"1\",\"errorCode\":0},"
				+ "\"data\":{\"items\":[{\"id\":1}]},\"paginated\":{\"total\":25,\"count\":10,\"more\":1,\"timestamp\":\"1700000000\"}}"));
		assertTrue(got[0].getStatus().isSucceed());
		assertEquals("[{\"id\":1}]", got[0].getItems());
		assertEquals(25, got[0].getPaginated().getTotal());
		assertEquals(1, got[0].getPaginated().getMore());
		assertEquals("1700000000", got[0].getPaginated().getTimestamp());

		callback.onSuccess(new com.b.a.e.e<String>("{\"status\":{\"succeed\":0,\"errorCode\":1200,\"errorDesc\":\"请输入图片验证码\","
				+ "\"img\":\"iVBO\",\"verify_token\":\"t1\"},\"data\":\"\"}"));
		assertFalse(got[0].getStatus().isSucceed());
		assertEquals(1200, got[0].getStatus().getErrorCode());
		assertEquals("t1", got[0].getStatus().getVerify_token());
		assertEquals("iVBO", got[0].getStatus().getImg());

		logInAs(7, "s7");
		callback.onSuccess(new com.b.a.e.e<String>("{\"status\":{\"succeed\":0,\"errorCode\":5},\"data\":\"\"}"));
		assertFalse(Person.isLogin());
		assertEquals(5, got[0].getStatus().getErrorCode());
	}

	private static void logInAs(int uid, String sid) {
		Person person = new Person();
		person.setUid(uid);
		person.setSid(sid);
		person.doOnline();
		assertTrue(Person.isLogin());
	}

	private static void passes(Validator rule, String text) {
		ShadowToast.reset();
		assertTrue(rule.getClass().getSimpleName() + " " + text, rule.validate(text));
		assertNull(ShadowToast.getLatestToast());
	}

	private static void refuses(Validator rule, String text, String message) {
		ShadowToast.reset();
		assertFalse(rule.getClass().getSimpleName() + " " + text, rule.validate(text));
		assertEquals(message, toast());
	}
}
