/*
 * Fetches one goods record by id. handleMsg waits, posts the request through NetClient and returns
 * the response. handlerBack passes that response to the caller's listener before checking it.
 */
package com.privoto.android.seeo.net.task.goods;

import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.goods.GoodsInfoRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class GoodsInfoTask implements MsgNetHandler<ChildResponse<Goods>> {
  private GoodsInfoRequest request = new GoodsInfoRequest();
  private OnTaskCallBackListener<ChildResponse<Goods>> taskCallBackListener;

  /**
   * The id is written once as the "goodsId" parameter, so each instance fetches a single goods
   * record.
   */
  public GoodsInfoTask(String goodsId, OnTaskCallBackListener<ChildResponse<Goods>> taskCallBackListener) {
    this.request.addParam("goodsId", goodsId);
    this.taskCallBackListener = taskCallBackListener;
  }

  @Override public ChildResponse<Goods> handleMsg() throws InterruptedException {
    // Pauses 2000 ms before posting. An interrupt during the pause leaves handleMsg through
    // InterruptedException without sending the request.
    Thread.sleep(2000);
    return new NetClient().doPost(request);
  }

  @Override public void handlerBack(ChildResponse<Goods> goodsChildResponse) {
    // The listener is called for every response, failed ones included, and before validation runs.
    taskCallBackListener.taskCallBack(goodsChildResponse);
    if (ClientResponseValidate.isSuccess(goodsChildResponse)) {

    } else {
      ClientResponseValidate.validate(goodsChildResponse);
    }
  }

  @Override public <T extends MsgResponse> void handlerException(T exception) {

  }
}
