/*
 * Declares the server's endpoints as methods that each take one request object. Each returns
 * either a plain ApiResponse or a DataResponse with typed data. The endpoints cover device
 * registration, several login paths, friends, location sharing and history, and paid products and
 * orders. Failures come back as replies rather than exceptions, so callers check success() before
 * using getData().
 */
package com.elnorex.phonelocation.net.net.common;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.AlyunRefreshTokenDto;
import com.elnorex.phonelocation.net.net.common.dto.ApplicationDto;
import com.elnorex.phonelocation.net.net.common.dto.AskForFriendLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.CreateOrderDto;
import com.elnorex.phonelocation.net.net.common.dto.DeleteUserBySelfDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.IsCityFreeDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.OneKeyLoginDto;
import com.elnorex.phonelocation.net.net.common.dto.OrderStatusDto;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.ReplyAskForFriendLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.ReplyRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.SendSmsCodeDto;
import com.elnorex.phonelocation.net.net.common.dto.SetSharingLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.OrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;
import java.util.Map;

/**
 * 后台接口，由 HttpUtils 代理实现：方法名即接口路径。调用会阻塞，只能在后台线程使用。
 */
public interface CommonApiService {
    /**
     * The body carries nothing beyond the inherited token.
     */
    ApiResponse newDeviceUser(ApplicationDto dto);

    /**
     * Returns the server configuration as a string map, the same shape that LoginVO.setConfigs
     * accepts.
     */
    DataResponse<Map<String, String>> configs(BaseDto dto);

    ApiResponse register(RegisterUserDto dto);

    ApiResponse sendSmsCode(SendSmsCodeDto dto);

    ApiResponse registerBySmsCode(RegisterUserDto dto);

    /**
     * Returns the LoginVO that CacheUtils stores whole; its token then goes into every later
     * request object.
     */
    DataResponse<LoginVO> login(RegisterUserDto dto);

    DataResponse<LoginVO> alyunOneKeyLogin(OneKeyLoginDto dto);

    /**
     * Sends the encrypted refresh token, whose presence and expiry CacheUtils.isRefreshTokenValid
     * checks.
     */
    DataResponse<LoginVO> alyunRefreshToken(AlyunRefreshTokenDto dto);

    /**
     * Pages start at index 0, and totalPages in the reply tells the caller when to stop.
     */
    DataResponse<PagedList<UserVO>> friendList(FriendListDto dto);

    DataResponse<PagedList<JPushBean>> friendRequestList(FriendListDto dto);

    ApiResponse replyFriendRequest(ReplyRequestFriendDto dto);

    /**
     * Uses the same request object as requestFriend; the answer is carried only in code and
     * message.
     */
    ApiResponse isNotFriend(RequestFriendDto dto);

    ApiResponse requestFriend(RequestFriendDto dto);

    ApiResponse askForFriendLocation(AskForFriendLocationDto dto);

    ApiResponse replyAskForFriendLocation(ReplyAskForFriendLocationDto dto);

    ApiResponse addLocation(AddLocationDto dto);

    DataResponse<LocationHistory> lastLocation(LastLocationDto dto);

    /**
     * Shares LastLocationDto with lastLocation.
     */
    ApiResponse updateLocationTime(LastLocationDto dto);

    DataResponse<List<LocationHistory>> locationHistory(QueryLocationHistoryDto dto);

    DataResponse<Boolean> isCityFree(IsCityFreeDto dto);

    DataResponse<Boolean> isUserLocationShared(IsUserLocationSharedDto dto);

    ApiResponse setShareMyLocation(SetSharingLocationDto dto);

    ApiResponse deleteUserBySelf(DeleteUserBySelfDto dto);

    DataResponse<List<ProductVO>> products(BaseDto dto);

    /**
     * Returns an OrderVO whose payInfo PayDao.pay hands to the chosen payment SDK.
     */
    DataResponse<OrderVO> createOrder(CreateOrderDto dto);

    /**
     * Takes an order number, such as the one carried by a PayEvent, and returns the order with its
     * payStatus.
     */
    DataResponse<OrderVO> orderStatus(OrderStatusDto dto);

    /**
     * Returns the same list type that LoginVO.setUserFeatures stores and CacheUtils.canUse reads.
     */
    DataResponse<List<UserFeatureVO>> userFeatures(BaseDto dto);
}
