/*
 * Retrofit interface for account, board, query, hint, submission, statistics, file, collection,
 * family, purchase, auth and device requests. Methods that return Call are run by the caller
 * through execute or enqueue. Single methods need an RxJava call adapter on the Retrofit instance
 * and send the request when subscribed. A path without a leading slash resolves under the base
 * URL's path, while a path with one replaces that path from the host root. Retrofit drops null
 * query and form field values from the request.
 */
package sandbox.art.sandbox.api;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import sandbox.art.sandbox.api.models.AccountModel;
import sandbox.art.sandbox.api.models.AcknowledgedModel;
import sandbox.art.sandbox.api.models.AuthTokenModel;
import sandbox.art.sandbox.api.models.BoardLinkModel;
import sandbox.art.sandbox.api.models.BoardModel;
import sandbox.art.sandbox.api.models.BoardsLiteResponseModel;
import sandbox.art.sandbox.api.models.BoardsQueryLiteResponseModel;
import sandbox.art.sandbox.api.models.CollectionModel;
import sandbox.art.sandbox.api.models.CollectionTemplateModel;
import sandbox.art.sandbox.api.models.ColoringPresetsModel;
import sandbox.art.sandbox.api.models.DeviceStateModel;
import sandbox.art.sandbox.api.models.HintsModel;
import sandbox.art.sandbox.api.models.PresetModel;
import sandbox.art.sandbox.api.models.StateTransferModel;
import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import sandbox.art.sandbox.api.models.SuggestedModel;
import sandbox.art.sandbox.api.models.UIEffectModel;
import sandbox.art.sandbox.repositories.entities.Account;

@SuppressWarnings({"UnusedReturnValue", "unused"})
public interface SandboxRestrictedAPI
{
    // Has no leading slash, so if the base URL has a path this resolves beneath it, unlike the
    // /accounts/current used by putAccount.
    @GET("accounts/current")
    Call<AccountModel> getAccount();

    // The username goes in the query string of a PUT with an empty body.
    @PUT("/accounts/current")
    Single<AccountModel> putAccount(@Query("username") String username);

    // Board listing is a POST with form fields, and a null cursor, limit or properties value is
    // left out of the body.
    @FormUrlEncoded
    @POST("/boards")
    Call<BoardsLiteResponseModel> getBoards(
        @Field("cursor") String cursor,
        @Field("limit") Integer pageLimit,
        @Field("properties") String properties);

    // The id is URL-encoded into the path segment. A null id makes Retrofit throw, because path
    // values are required.
    @GET("/boards/{id}")
    Call<BoardModel> getBoard(@Path("id") String boardId);

    @GET("/boards/{id}/links")
    Single<BoardLinkModel> getBoardLink(@Path("id") String boardId);

    @PUT("/boards/{id}/clone")
    Call<BoardModel> getClone(@Path("id") String boardId);

    // All four parameters go in the query string, so Retrofit sends this POST with an empty body.
    @POST("/query")
    Single<BoardsQueryLiteResponseModel> getBoardsByQuery(
        @Query("q") String query,
        @Query("cursor") String cursor,
        @Query("excludeIds") String excludeIds,
        @Query("limit") Integer limit);

    // Mixes a query limit with form fields. excludeIds is sent as one string value.
    @FormUrlEncoded
    @POST("/alsolike/boards/{id}")
    Single<BoardsLiteResponseModel> getAlsoLike(
        @Path("id") String boardId,
        @Query("limit") Integer limit,
        @Field("orientation") String orientation,
        @Field("excludeIds") String excludeIds);

    @FormUrlEncoded
    @POST("/boards/{id}/relatives")
    Call<BoardsLiteResponseModel> getSimilarBoards(
        @Path("id") String boardId,
        @Query("limit") Integer limit,
        @Field("excludeIds") String excludeIds);

    @GET("/query/trending")
    Call<SuggestedModel> getTrending(@Query("limit") Integer limit);

    @GET("/query/suggest")
    Call<SuggestedModel> getSuggestions(
        @Query("q") String query,
        @Query("limit") Integer limit);

    @GET("/ui-effects/shine/boards/{boardId}")
    Single<UIEffectModel> getUIEffect(@Path("boardId") String boardId);

    @GET("/hints")
    Single<HintsModel> getHints();

    @GET("/collection-templates/boards/{id}")
    Single<List<CollectionTemplateModel>> getCollectionTemplates(@Path("id") String boardId);

    // The board id and the event name both become path segments, so each event gets its own URL.
    // The properties travel as one form field.
    @FormUrlEncoded
    @PUT("/hints/{boardId}/events/{event}")
    Single<AcknowledgedModel> submitUserEvent(
        @Path("boardId") String boardId,
        @Path("event") String eventName,
        @Field("properties") String eventProperties
    );

    @GET("/coloring/presets")
    Single<ColoringPresetsModel> getColoringPresets(@Query("properties") String properties);

    // A MultipartBody.Part carries its own name and headers, so the annotation gives none. This
    // overload POSTs a new submission, and the next one PUTs to an existing id.
    @Multipart
    @POST("/submissions")
    Single<SubmissionResponseModel> submitBoard(@Part MultipartBody.Part file);

    @Multipart
    @PUT("/submissions/{id}")
    Single<SubmissionResponseModel> submitBoard(@Path("id") String id, @Part MultipartBody.Part file);

    @Multipart
    @POST("/submissions/share")
    Single<SubmissionResponseModel> shareBoard(@Part MultipartBody.Part file);

    @Multipart
    @PUT("/submissions/share/{id}")
    Single<SubmissionResponseModel> shareBoard(@Path("id") String id, @Part MultipartBody.Part file);

    @GET("/submissions/{id}")
    Single<SubmissionResponseModel> getSharedBoard(@Path("id") String id);

    // Retrofit URL-encodes the field name actions[] and sends one string as its value.
    @FormUrlEncoded
    @POST("/stat/boards")
    Single<AcknowledgedModel> submitBoardStats(@Field("actions[]") String actions);

    @FormUrlEncoded
    @POST("/presets/stat")
    Single<AcknowledgedModel> submitPresetStats(@Field("actions[]") String actions);

    // The part name closes the quoted name in the generated Content-Disposition header and adds a
    // filename, so the server sees name="statesFile"; filename="stats.json". The timeout entries
    // are plain headers.
    @Headers({"CONNECT_TIMEOUT:120000", "READ_TIMEOUT:120000", "WRITE_TIMEOUT:120000"})
    @Multipart
    @POST("/stat/boards/states")
    Single<AcknowledgedModel> submitBoardsStates(@Part("statesFile\"; filename=\"stats.json") RequestBody statesFile);

    // @Url takes a full or relative URL for each call in place of a fixed path. Without
    // @Streaming, the whole body is read into memory before the Single emits.
    @GET
    @Headers({"CONNECT_TIMEOUT:120000", "READ_TIMEOUT:120000", "WRITE_TIMEOUT:120000"})
    Single<ResponseBody> getFile(@Url String fileUrl);

    // @Streaming hands back the body without buffering it, so the subscriber has to read it and
    // close it.
    @GET
    @Headers({"CONNECT_TIMEOUT:120000", "READ_TIMEOUT:120000", "WRITE_TIMEOUT:120000"})
    @Streaming
    Single<ResponseBody> getLargeFile(@Url String fileUrl);

    @FormUrlEncoded
    @PUT("/boards/palettes")
    Single<AcknowledgedModel> submitPalette(@Field("palette") String palette);

    // Sends the board id twice: once in the path and once as the form field boardId.
    @FormUrlEncoded
    @PUT("/boards/{id}/palettes")
    Single<AcknowledgedModel> submitPalette(
        @Path("id") String boardId,
        @Field("boardId") String boardIdField,
        @Field("palette") String palette);

    @GET("/presets")
    Single<List<PresetModel>> getPresets();

    @FormUrlEncoded
    @POST("/accounts/current/events/{event}")
    Single<AcknowledgedModel> trackAccountEvent(
        @Path("event") String eventName,
        @Field("properties") String eventProperties);

    @FormUrlEncoded
    @POST("/push/campaigns/{id}/events/{event}")
    Single<AcknowledgedModel> submitCampaignEvent(
        @Path("id") String hint,
        @Path("event") String eventName,
        @Field("properties") String eventProperties);

    // All seven values are form fields of a single PUT, and null ones are left out of the body.
    @FormUrlEncoded
    @PUT("/accounts/current/utm")
    Single<AcknowledgedModel> utm(
        @Field("source") String source,
        @Field("medium") String medium,
        @Field("campaign") String campaign,
        @Field("term") String term,
        @Field("content") String content,
        @Field("appsflyer_id") String appsflyerId,
        @Field("gaid") String gaid);

    // Uses the longest timeout values in this interface. The archive part is named binary with
    // filename import.zip, using the same quoted-name form as the states upload.
    @Headers({"CONNECT_TIMEOUT:300000", "READ_TIMEOUT:300000", "WRITE_TIMEOUT:300000"})
    @Multipart
    @POST("/state/transfers")
    Single<StateTransferModel> uploadArchivedContent(@Part("binary\"; filename=\"import.zip") RequestBody file);

    @DELETE("/state/transfers/{id}")
    Single<AcknowledgedModel> deleteTransfer(@Path("id") String transferId);

    @GET("/state/transfers/{id}")
    Single<StateTransferModel> getTransfer(@Path("id") String transferId);

    @FormUrlEncoded
    @POST("/collections")
    Single<CollectionModel> createCollection(
        @Field("name") String collectionName,
        @Field("boardIds") String boardIds);

    @FormUrlEncoded
    @PUT("/collections/{id}")
    Single<CollectionModel> changeCollection(
        @Path("id") String collectionId,
        @Field("name") String collectionName,
        @Field("boardIds") String boardIds);

    @DELETE("/collections/{id}")
    Single<AcknowledgedModel> deleteCollection(@Path("id") String collectionId);

    // Uses a relative path, so like getAccount it resolves under the base URL's path.
    @DELETE("accounts/current/family/membership")
    Call<AcknowledgedModel> leaveFromFamily();

    // Both identifiers go in the query string, and the response is read as an ArrayList of
    // Account.FamilyMember.
    @PUT("accounts/current/family/members")
    Call<ArrayList<Account.FamilyMember>> addFamilyMember(
        @Query("accountId") String accountId,
        @Query("accountAliasName") String accountAliasName
    );

    @DELETE("accounts/current/family/members/{id}")
    Call<ArrayList<Account.FamilyMember>> removeFamilyMember(@Path("id") String accountId);

    @PUT("purchases/verify")
    Call<AcknowledgedModel> verifyPurchase(
        @Query("google_token") String googleToken,
        @Query("google_subscription_id") String googleSubscriptionId
    );

    @DELETE("/accounts/current/data")
    Single<AcknowledgedModel> deleteAnalytics();

    @DELETE("/accounts/current/delete")
    Single<AcknowledgedModel> deleteAccount();

    // The email and register flag go in the query string and the password in the form body. The
    // path is the same /auth/token that the open interface posts to.
    @FormUrlEncoded
    @POST("/auth/token")
    Single<AuthTokenModel> login(
        @Query("email") String email,
        @Field("password") String password,
        @Query("register") Boolean register);

    @DELETE("/auth/logout")
    Single<AcknowledgedModel> logout();

    @FormUrlEncoded
    @PUT("/auth/password")
    Single<AcknowledgedModel> changePassword(
        @Field("currentPassword") String currentPassword,
        @Field("newPassword") String newPassword);

    @POST("/auth/recover")
    Single<AcknowledgedModel> recoverPassword(@Query("email") String email);

    // A relative path with only query parameters, so Retrofit sends this PUT with an empty body.
    @PUT("devices/token")
    Call<AcknowledgedModel> putToken(
        @Query("token") String token,
        @Query("type") String type,
        @Query("project") String project
    );

    @GET("/devices/state")
    Single<DeviceStateModel> getDeviceState();

    // The same report upload as in the open interface, but without the timeout headers.
    @Multipart
    @POST("/devices/report")
    Single<AcknowledgedModel> submitReport(
        @Query("level") String level,
        @Query("category") String category,
        @Query("event") String event,
        @Part("report\"; filename=\"log.txt") RequestBody reportFile);
}
