/*
 * Lists the members of the loffe whose id arrives in the launching intent, split into an unsigned
 * tab and a signed tab, and lets a swipe action kick a member out. A refresh clears both lists and
 * fetches page 1 through yuefeiEngine; load-more fetches the next page, and each successful reply
 * appends to both lists at once. The shared source field picks which list the adapter, the counter
 * text and a kick act on: "0" for unsigned, any other value for signed. Network replies reach the
 * views through runOnUiThread or the handler, and a successful kick reports result 60 to the
 * caller.
 */
package com.zalvivio.fs.ui.yuefei;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.SignListAdapter;
import com.zalvivio.fs.customer.swipemenu.SwipeMenu;
import com.zalvivio.fs.customer.swipemenu.SwipeMenuCreator;
import com.zalvivio.fs.customer.swipemenu.SwipeMenuItem;
import com.zalvivio.fs.customer.swipemenu.SwipeMenuListView;
import com.zalvivio.fs.engine.YueFeiEngine;
import com.zalvivio.fs.model.PeopleManagerModel;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class PeopleManagerFrag extends BaseViewFrag implements SwipeMenuListView.IXListViewListener
{
	private Context context;

	private UserInfoBean userInfo;
	private String loffeId;
	/**
	 * Message codes for the handler: 66 stops the pull spinners and rebuilds the list, 201 shows
	 * the no-network toast, and 300 sets result 60 and then does the same as 66.
	 */
	private final int REFLASH_VIEW = 66;
	private final int NO_NET = 201;
	private final int TICHU_OK = 300;
	

	/**
	 * Static, so this list outlives the activity and is the same object that getPeopleSignList
	 * hands out; each refresh here clears it.
	 */
	private static ArrayList<PeopleManagerModel> peopleSignList = new ArrayList<PeopleManagerModel>();
	private ArrayList<PeopleManagerModel> peopleUnSignList = new ArrayList<PeopleManagerModel>();
	private ArrayList<View> titleView = new ArrayList<View>();
	
	/* 视图 */
	private SwipeMenuListView signSwipeMenuLV;
	private TextView unSignTitleTV,signTitleTV, peopleNumber;
	private SignListAdapter signPeopleAdapter;
	private SwipeMenuCreator creator;
	private YueFeiEngine yuefeiEngine;
	private ImageView backIV;
	
	/* 分页处理 */
	private int nowPage = 1;
	private String source = "0";
	private SharedPreferences time;
	/**
	 * True for the first resume and again after a child returns result 60; onResume reloads only
	 * while it is set.
	 */
	private boolean isLoadDate = true;

	public static ArrayList<PeopleManagerModel> getPeopleSignList()
	{
		return peopleSignList;
	}

	/**
	 * Created while the activity is being constructed, on the thread that builds it, so its cases
	 * run there and may touch views.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// No break: after setting result 60 this case falls through into the refresh case, so
			// a kick also stops the spinners and rebuilds the adapter.
			case TICHU_OK:
				setResult(60);
			case REFLASH_VIEW:
				onLoad();
				setPeopleDate();
				signSwipeMenuLV.setAdapter(signPeopleAdapter);
				break;
			case NO_NET:
				PromptManager.showToast(context, getString(R.string.NO_NET));
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.people_manager_home_layout);
		super.onCreate(savedInstanceState);
		context = this;
		umContext = this;
		initExtras();
		// Writes to peopleNumber, so the views must already be bound here; with the instance's
		// unsigned list still empty it shows "0人未到".
		setPeopleDate();
		userInfo = SharedPreferencesUtil.getUserInfo(context
				.getApplicationContext());
		yuefeiEngine = EngineFactory.getImpl(YueFeiEngine.class);
	}

	private void initExtras()
	{
		// Requires extras holding a "loffeId" string; getExtras returns null for an intent without
		// extras, and this line then throws.
		loffeId = getIntent().getExtras().getString("loffeId");
		// Only the "time4" entry of this private file is read, for the pull header's refresh
		// label, with "" when it is absent.
		time = getSharedPreferences("time", Context.MODE_PRIVATE);
	}
	
	/**
	 * Builds a new adapter for the current tab instead of updating the old one, so every caller
	 * must set it on the list again afterwards; for example, 3 unsigned members on tab "0" give
	 * "3人未到" and an adapter over peopleUnSignList with the flag true.
	 */
	private void setPeopleDate(){
		if("0".equals(source)){
			peopleNumber.setText(new StringBuilder().append(peopleUnSignList.size()).append("人未到").toString());
			signPeopleAdapter = new SignListAdapter(this,context,peopleUnSignList,true,loffeId);
		}else{
			peopleNumber.setText(new StringBuilder().append(peopleSignList.size()).append("人已到").toString());
			signPeopleAdapter = new SignListAdapter(this, context, peopleSignList,false,loffeId);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()){
		case R.id.people_manager_back_iv:
			finish();
			break;
		// Tab switches reuse the data already loaded and send no request.
		case R.id.people_manager_unsign_tv:
			source = "0";
			setPeopleDate();
			changeTilteShowState(0);
			signSwipeMenuLV.setAdapter(signPeopleAdapter);
			break;
		case R.id.people_manager_signed_tv:
			source = "1";
			setPeopleDate();
			changeTilteShowState(1);
			signSwipeMenuLV.setAdapter(signPeopleAdapter);
			break;
		}
	}

	@Override
	protected void initView()
	{
		unSignTitleTV = ((TextView) findViewById(R.id.people_manager_unsign_tv));
		signTitleTV = ((TextView) findViewById(R.id.people_manager_signed_tv));
		peopleNumber = ((TextView) findViewById(R.id.people_manager_home_number_tv));
		backIV = (ImageView) findViewById(R.id.people_manager_back_iv);
		// The add order fixes the indexes that changeTilteShowState uses: 0 is the unsigned tab
		// and 1 the signed tab.
		titleView.add(unSignTitleTV);
		titleView.add(signTitleTV);
		
		signSwipeMenuLV = ((SwipeMenuListView) findViewById(R.id.people_manager_list_smlv));
		// Starts on the unsigned list, matching the initial source value "0".
		signPeopleAdapter = new SignListAdapter(this,context, peopleUnSignList,true,loffeId);
		signSwipeMenuLV.setAdapter(signPeopleAdapter);
		
		signSwipeMenuLV.setPullLoadEnable(true);
		signSwipeMenuLV.setPullRefreshEnable(true);
		signSwipeMenuLV.setXListViewListener(this);
		
		/*设置左滑*/
		 creator = new SwipeMenuCreator() {

		        @Override
		        public void create(SwipeMenu menu) {
		            // A single red action, 60 dp wide, labelled as a kick; being the only item, it
		            // is index 0 in onMenuItemClick.
		            SwipeMenuItem openItem = new SwipeMenuItem(
		                    context.getApplicationContext());
		            openItem.setBackground(new ColorDrawable(Color.rgb(0xB0, 0x17,
		                     0x1F)));
		            openItem.setWidth(dp2px(60));
		            openItem.setTitle("踢出");
		            openItem.setTitleSize(18);
		            openItem.setTitleColor(Color.WHITE);
		            menu.addMenuItem(openItem);
		        }
		    };
		signSwipeMenuLV.setMenuCreator(creator);

	}

	
	@Override
	protected void setListener()
	{
		signSwipeMenuLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index)
			{
				switch (index)
				{
				// The position is looked up in the list of the tab now shown, so it relies on the
				// adapter having been set for that same tab.
				case 0:
					if("0".equals(source)){
						kickOffFromLoffe(peopleUnSignList.get(position).getUserid(),position);
					}else{
						kickOffFromLoffe(peopleSignList.get(position).getUserid(),position);
					}
					break;
				}
				return false;
			}
		});
		
		
		unSignTitleTV.setOnClickListener(this);
		signTitleTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
	}

	@Override
    protected void onResume() {
        super.onResume();
       // Loads only while the flag is set, which happens on the first resume and after
       // onActivityResult re-arms it; other returns keep the current data.
       if(isLoadDate){
    	   onRefresh();
    	   isLoadDate = false;
       }
    }
	
	
	/**
	 * Requests page nowPage with 10 rows. On rtcode "200" it appends both the unsigned and signed
	 * arrays from that one reply, rebuilds the adapter and, through setDate, stops the spinners a
	 * second later. On an empty body, another rtcode or a parse error, it shows the no-network
	 * toast, stops the spinners and steps nowPage back, so a failed load-more of page 2 leaves the
	 * next load-more asking for page 2 again.
	 */
	private void initDate()
	{
		PromptManager.showToastTest(context, new StringBuilder().append(nowPage).toString());
		yuefeiEngine.signInLoffeList(userInfo.getToken(), "0", loffeId,
				new StringBuilder().append(nowPage).toString(), "10", new JsonGetCallback()
				{
					@Override
					public void getNetString(String url, final String response)
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// Stays null when the response is empty, which sends the reply to
								// the failure branch.
								JSONObject result = null;
								try
								{
									if (StringUtils.isNotEmpty(response))
									{
										result = new JSONObject(response);
									}
									if (result != null
											&& "200".equals(result
													.getString("rtcode")))
									{
										peopleUnSignList.addAll(JSON.parseArray(result.getString("unSignUserInfo"), PeopleManagerModel.class));
										peopleSignList.addAll(JSON.parseArray(result.getString("signUserInfo"), PeopleManagerModel.class));
										setPeopleDate();
										signSwipeMenuLV.setAdapter(signPeopleAdapter);
										setDate();
									}else{
										PromptManager.showToast(context, getString(R.string.NO_NET));
										onLoad();
										nowPage = nowPage - 1;
									}
								} catch (Exception e){
									PromptManager.showToast(context, getString(R.string.NO_NET));
									onLoad();
									nowPage = nowPage - 1;
								}
							}
						});
					}
				});
	}

	

	/**
	 * 改变标题的状态
	 */
	private void changeTilteShowState(int currentPosition){
		for(View item:titleView){
			item.setBackgroundColor(getResources().getColor(R.color.color_black_shadw));
		}
		titleView.get(currentPosition).setBackgroundColor(getResources().getColor(R.color.color_gray_shadw));
	}

	
	/**
	 * 设置宽度
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


	
	
	
	/* 刷新 */
	@Override
	public void onRefresh()
	{
		// Each refresh starts from page 1 with both lists emptied, so pages appended later do not
		// duplicate rows from an earlier load.
		nowPage = 1;
		peopleSignList.clear();
		peopleUnSignList.clear();
		// Shows the emptied list at once while the request is in flight.
		setPeopleDate();
		signSwipeMenuLV.setAdapter(signPeopleAdapter);
		signSwipeMenuLV.setRefreshTime(time.getString("time4", ""));
		initDate();
	}

	/* 加载更多 */
	@Override
	public void onLoadMore()
	{
		// Raised before the request; initDate lowers it again if the page fails.
		nowPage++;
		initDate();
	}

	/**
	 * Resets the header and ends both the refresh and load-more states; reached from REFLASH_VIEW
	 * and from initDate's failure path.
	 */
	private void onLoad()
	{
		signSwipeMenuLV.resetHeaderHeight();
		signSwipeMenuLV.stopRefresh();
		signSwipeMenuLV.stopLoadMore();
	}

	private void setDate()
	{
		signSwipeMenuLV.setRefreshTime(time.getString("time4", ""));
		// The spinners stop only when this message arrives, one second after the new rows are
		// shown.
		handler.sendEmptyMessageDelayed(REFLASH_VIEW, 1000);
	}
	
	
	/**
	 * Sends the kick for kickedId. On rtcode "200" it removes the member on the UI thread and
	 * posts TICHU_OK after 400 ms, so the caller gets result 60 and the list is rebuilt once more.
	 * Any other reply or an exception posts NO_NET through the handler instead of touching views
	 * from the callback.
	 */
	private void kickOffFromLoffe(String kickedId,final int position){
		// Snapshotted before the request so a tab switch while it runs cannot change which list
		// the row leaves.
		final String kickSource = source;
		final PeopleManagerModel kicked = "0".equals(source) ? peopleUnSignList.get(position) : peopleSignList.get(position);
		yuefeiEngine.kickOffFromLoffe(userInfo.getToken(), "0", kickedId,loffeId,"1", "10",new JsonGetCallback()
		{
			@Override
			public void getNetString(String url,String response)
			{
				try
				{
					JSONObject result = null;
					if(StringUtils.isNotEmpty(response)){
						result = new JSONObject(response);
					}
					if(result!=null&&"200".equals(result.getString("rtcode"))){
						// The row is removed on the UI thread from the list matching the source:
						// the member swiped, wherever it stands now.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if("0".equals(kickSource)){
									peopleUnSignList.remove(kicked);
								}else{
									peopleSignList.remove(kicked);
								}
								setPeopleDate();
								signSwipeMenuLV.setAdapter(signPeopleAdapter);
							}
						});
						handler.sendEmptyMessageDelayed(TICHU_OK, 400);
					}else{
						handler.sendEmptyMessageDelayed(NO_NET, 0);
					}
				} catch (Exception e)
				{
					handler.sendEmptyMessageDelayed(NO_NET, 0);
				}
			}
		});
		
	}
	
	/**
	 * Result 60 from a child re-arms the reload for the next onResume and passes 60 on to this
	 * activity's own caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		switch (resultCode)
		{
		case 60:
			isLoadDate = true;
			setResult(60);
			break;
		}
	}
}
