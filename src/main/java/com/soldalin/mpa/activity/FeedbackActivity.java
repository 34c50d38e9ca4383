/*
 * Collects a feedback text plus an optional contact and nickname, posts them to the server's
 * suggest endpoint, and on an "ok" state opens MainActivity and closes itself. onCreate inflates
 * the layout and calls initView before initListener, because the click handlers read the EditText
 * and button fields that initView binds.
 */
package com.soldalin.mpa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.soldalin.mpa.R;
import com.soldalin.mpa.app.Globle;
import com.soldalin.mpa.util.CommonFuction;
import com.soldalin.mpa.util.Interface;
import com.soldalin.mpa.util.NetworkUtil;

import org.json.JSONObject;

public class FeedbackActivity extends Activity{

	private EditText et_contact;
	private EditText et_content;
	private EditText et_name;//微信昵称
	private RelativeLayout rl_back;
	private Button bt_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
		initListener();
	}

	private void initListener() {
		bt_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three inputs are trimmed, so a field holding only spaces counts as empty.
				String contect= et_contact.getText().toString().trim();
				String content=et_content.getText().toString().trim();
				String name=et_name.getText().toString().trim();
				// Only the feedback text is required; an empty contact or nickname is still sent
				// as an empty value.
				if(content.isEmpty()){
					Toast.makeText(FeedbackActivity.this,"内容不能为空", Toast.LENGTH_SHORT).show();
					}
				else{
					 // The server receives the text as "suggest", the contact as "wx" and the
					 // nickname as "wxNickname".
					 RequestParams params = new RequestParams();
						params.put("suggest",content);
					
						params.put("wx", contect);
						
						params.put("wxNickname", name);
						
						Interface.GetDataFromServer mGetServerData = new Interface.GetDataFromServer() {

							@Override
							public void onSuccess(String jsonInfo) {

							}
							@Override
							public void onSuccess(JSONObject jsonInfo) {
								try {
									// Any "state" other than "ok" shows the failure toast; a
									// missing "state" key makes getString throw, which lands in
									// the catch below.
									if(jsonInfo.getString("state").equals("ok")){
										CommonFuction.showToast(FeedbackActivity.this, "提交成功");
										Intent intent=new Intent(FeedbackActivity.this,MainActivity.class);
										startActivity(intent);
										finish();
									}
									else{
										CommonFuction.showToast(FeedbackActivity.this, "提交失败");
									}

								} catch (Throwable t) {
									// The catch covers any error while reading the reply,
									// including the JSON lookup, and reports it as a server
									// problem.
									t.printStackTrace();
									CommonFuction.showToast(FeedbackActivity.this, "服务器异常请稍候再试！");
								}
							}

							@Override
							public void onFail(Throwable error) {

							}
						};
						// All handling sits in the JSONObject overload of the callback; the String
						// overload and onFail have empty bodies.
						NetworkUtil.postToServer3(FeedbackActivity.this, Globle.Url+"/index/api/suggest?", params,
								mGetServerData, CommonFuction.createDialog(FeedbackActivity.this),
								Globle.TimteOut);
				}
			}
		});
		// Back closes the screen without sending anything.
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});
		
	}

	private void initView() {
		 rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		 et_contact=(EditText) findViewById(R.id.et_contact);
		 et_content=(EditText) findViewById(R.id.et_content);
		 et_name=(EditText) findViewById(R.id.et_name);
		 bt_commit=(Button) findViewById(R.id.bt_commit);
	}
}
