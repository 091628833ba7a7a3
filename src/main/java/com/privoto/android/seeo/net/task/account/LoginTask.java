/*
 * Logs in with account and password while limiting failed attempts per day on the device. The
 * constructor encrypts the password with a fresh six-digit random value. handleMsg first counts
 * today's failures stored in a local Login table and only then posts. handlerBack either caches
 * the logged-in user or records one more failure, and both branches end by calling the listener.
 */
package com.privoto.android.seeo.net.task.account;

import com.j256.ormlite.dao.Dao;
import com.privoto.android.seeo.util.ResponseFactory;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.LoginRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.tools.EncryptUtil;
import com.valsavel.salvage.tools.RandomUtil;
import com.valsavel.salvage.tools.TimeUtil;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

import java.sql.SQLException;
import java.util.List;

public class LoginTask implements MsgNetHandler<ChildResponse<Login>> {

    private LoginRequest                        request = new LoginRequest();
    private OnTaskCallBackListener<ChildResponse<Login>> taskCallBackListener;

    public LoginTask(String account, String password, OnTaskCallBackListener<ChildResponse<Login>> taskCallBackListener) {
        // One random value feeds both the password encryption and the random parameter sent with
        // it, so the two always match.
        String random = RandomUtil.generateNumberString(6);
        request.addParam("userName", account);
        request.addParam("userPassword", EncryptUtil.encrypt(password, random));
        request.addParam("random", random);
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<Login> handleMsg() {
        try {
            Dao<Login, ?> dao = DatabaseHelper.getHelper(SalvageApplication.getAppContext()).getDao(Login.class);
            // Matches the rows written by loginError: same userName and the same formatted current
            // date, so the count starts again once that date string changes.
            List<Login> list = dao.queryBuilder().where().eq("userName", request.getParam("userName")).and().eq("time", TimeUtil.formatDate(System.currentTimeMillis() / 1000)).query();
            Logger.error(this, "size:" + list.size());
            // For example, after five failed attempts today, the sixth returns this locally built
            // error, with a message asking to try again tomorrow, and makes no network request.
            if (list.size() >= 5) {
                ChildResponse<Login> r = ResponseFactory.networkError(Login.class);
                r.setMsg("密码错误次数过多，请明天再试～");
                return r;
            }
        } catch (SQLException e) {
            // A database error is only printed; the login is then posted as if no limit applied.
            e.printStackTrace();
        }
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<Login> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            Login login = response.getData();
            login.setUserId(response.getData().getUserId());
            // Success marks the Login as logged in and stores the entered userName as its account
            // before caching it; LoginActivity is then notified.
            login.setLogin(true);
            login.setAccount((String) request.getParam("userName"));
            CacheManager.getInstance().setLogin(login);
            LoginActivity.notifyAccountUpdated();
        } else {
            Login login = new Login();
            login.setUserName((String) request.getParam("userName"));
            // Each failed response, whatever its cause, adds one row to the count that the daily
            // limit in handleMsg checks.
            loginError(login);
            ClientResponseValidate.validate(response);
        }
        // Runs for success and failure alike, after the cache update or the failure record.
        taskCallBackListener.taskCallBack(response);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T response) {

    }

    /**
     * 缓存登录错误的次数，防止登录尝试暴力破解
     */
    private void loginError(Login login) {
        try {
            Dao<Login, ?> dao = DatabaseHelper.getHelper(SalvageApplication.getAppContext()).getDao(Login.class);
            // Stamped with the same formatDate expression that handleMsg queries by, so the two
            // must stay in step for the limit to count.
            login.setTime(TimeUtil.formatDate(System.currentTimeMillis() / 1000));
            dao.create(login);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
