/*
 * Loads, pages, posts, likes and deletes the comments of one video through a shared
 * PlayerDataLoader, keeps the loaded comments in a single list and tells the view which rows
 * changed. Every request sends the login token as a Bearer header together with the video id. Each
 * kind of request keeps its own Disposable, so starting one cancels the previous request of that
 * kind, and unSubscribe cancels all four. subscribe starts with a refresh of page one,
 * loadMoreComments appends later pages, and a successful sendComment triggers a refresh.
 */
package com.baijiayun.videoplayer.ui.videoplayer;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentPresenter implements CommentContract.Presenter {
    private final CommentContract.View view;
    private final String videoId;
    private final String loginToken;
    private String avatar;
    /**
     * The loader is fetched from the view's context on first use rather than in the constructor,
     * so the view must be able to supply a context by the time the first request is made.
     */
    private final Lazy<PlayerDataLoader> playerDataLoaderLazy = LazyKt.lazy(
            new Function0<PlayerDataLoader>() {
                @Override
                public PlayerDataLoader invoke() {
                    return PlayerDataLoader.getInstance(view.getViewContext());
                }
            }
    );
    @Nullable private List<LPExpressionModel> expressions;
    /**
     * Starts false and becomes true only in refreshComments; it goes back to false once the server
     * total fits within the pages loaded so far.
     */
    private boolean hasMore;
    @Nullable private Disposable disposeOfSendComment;
    @Nullable private Disposable disposeOfGetComments;
    @Nullable private Disposable disposeOfLikeComment;
    @Nullable private Disposable disposeOfDeleteComment;
    /**
     * Counts the pages already held in comments, starting at 1, and loadMoreComments asks for page
     * + 1.
     */
    private int page = 1;
    /**
     * Used both as the number of comments asked for per request and as the unit for comparing
     * loaded pages against the server total.
     */
    private final int PAGE_SIZE = 10;

    /**
     * The positions the view passes to likeComment and deleteComment index into this list.
     */
    private ArrayList<LPCommentDataModel.LPCommentItemModel> comments = new ArrayList<>();

    public CommentPresenter(CommentContract.View view, String videoId, String loginToken) {
        this(view, videoId, loginToken, null);
    }

    /**
     * avatar is only forwarded with posted comments, and the three-argument constructor passes
     * null.
     */
    public CommentPresenter(@NotNull CommentContract.View view, @NotNull String videoId, @NotNull String loginToken, @Nullable String avatar) {
        this.view = view;
        this.videoId = videoId;
        this.loginToken = loginToken;
        this.avatar = avatar;
    }

    private PlayerDataLoader getPlayerDataLoader() {
        return playerDataLoaderLazy.getValue();
    }

    @Override
    public void setRouter(@Nullable PBRoomRouterListener pbRoomRouterListener) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void deleteComment(@Nullable String commentId, final int position) {
        // Only the latest delete is tracked, so a delete still in flight is cancelled and its row
        // is never removed locally.
        RxUtils.Companion.dispose(disposeOfDeleteComment);

        Observable<Boolean> v = getPlayerDataLoader().deleteComment("Bearer " + loginToken, videoId, commentId);
        disposeOfDeleteComment = v.subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean it) {
                                   // The size check skips a position that no longer exists, for
                                   // example after a refresh replaced the list with fewer items,
                                   // and a false result leaves the list unchanged.
                                   if (it && comments.size() > position) {
                                       comments.remove(position);
                                       // When the last comment goes, the whole list is redrawn;
                                       // otherwise only the removed row at position is reported.
                                       if (comments.size() == 0) {
                                           getView().updateList();
                                       } else {
                                           getView().updateDelete(position);
                                       }
                                   }
                               }
                           },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        getView().showMessage(it.getMessage());
                    }
                }
        );
    }

    @Override
    public void likeComment(@Nullable String commentId, final boolean isLike, final int position) {
        RxUtils.Companion.dispose(disposeOfLikeComment);
        Observable<Boolean> v = getPlayerDataLoader().likeComment("Bearer " + loginToken, videoId, commentId, isLike);
        disposeOfLikeComment = v.subscribe(new Consumer<Boolean>() {
                                   @Override
                                   public void accept(Boolean it) {
                                       if (it && comments.size() > position) {
                                           // The flag is taken from the requested isLike rather
                                           // than from the server, and it is set only after the
                                           // server reports success.
                                           comments.get(position).isLike = isLike;
                                           getView().updateLike(position);
                                       }
                                   }
                               },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        getView().showMessage(it.getMessage());
                    }
                }
        );
    }

    @Override
    public void loadMoreComments() {
        // The request below asks for the next page; the page number moves on to it only when it
        // arrives, so a failed load asks for the same page again.
        // Loading more and refreshing share this handle, so starting either one cancels a list
        // request still running.
        RxUtils.Companion.dispose(disposeOfGetComments);

        Observable<LPCommentDataModel> v = getPlayerDataLoader().getVideoCommentList("Bearer " + loginToken, videoId, page + 1, PAGE_SIZE);
        disposeOfGetComments = v.subscribe(new Consumer<LPCommentDataModel>() {
                               @Override
                               public void accept(LPCommentDataModel it) {
                                   page++;
                                   // With total 25 and PAGE_SIZE 10, loading page 2 gives 20 < 25,
                                   // so hasMore stays true; loading page 3 gives 30 >= 25, so
                                   // hasMore turns false.
                                   if (it.total <= page * PAGE_SIZE) {
                                       hasMore = false;
                                   }
                                   // An empty page still advances page but leaves the list and the
                                   // view untouched.
                                   if (!it.comments.isEmpty()) {
                                       comments.addAll(it.comments);
                                       getView().updateList();
                                   }
                               }
                           },

                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        getView().showMessage(it.getMessage());
                    }
                }
        );
    }

    @Override
    public void refreshComments() {
        // The reset happens before the request, so hasMore reads true and updateView runs before
        // any data arrives, and the old comments stay in the list until the response replaces
        // them.
        page = 1;
        hasMore = true;
        view.updateView();

        RxUtils.Companion.dispose(disposeOfGetComments);
        Observable<LPCommentDataModel> v = getPlayerDataLoader().getVideoCommentList("Bearer " + loginToken, videoId, page, PAGE_SIZE);
        disposeOfGetComments = v.subscribe(new Consumer<LPCommentDataModel>() {
                               @Override
                               public void accept(LPCommentDataModel it) {
                                   // With total 8, 8 <= 1 * 10, so hasMore becomes false after the
                                   // first page; a total of 0 ends paging the same way.
                                   if (it.total <= page * PAGE_SIZE) {
                                       hasMore = false;
                                   }
                                   // The list is cleared and refilled in place rather than
                                   // replaced, so the reference returned by getComments stays
                                   // current.
                                   comments.clear();
                                   comments.addAll(it.comments);
                                   getView().updateList();
                               }
                           },

                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        getView().showMessage(it.getMessage());
                    }
                }
        );
    }

    @Override
    public void sendComment(@NotNull String comment) {
        RxUtils.Companion.dispose(disposeOfSendComment);
        Observable<Boolean> v = getPlayerDataLoader().postComment("Bearer " + loginToken, videoId, comment, avatar);
        disposeOfSendComment = v.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean it) {
                // On success the list is reloaded from page one instead of the new comment being
                // inserted locally, so its position comes from the server's ordering.
                if (it) {
                    refreshComments();
                }
            }
        },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        getView().showMessage(it.getMessage());
                    }
                }
        );
    }

    @Override
    public void subscribe() {
        refreshComments();
    }

    @Override
    public void unSubscribe() {
        // Once disposed, the consumers of requests still running are not called, so no view
        // callbacks arrive after this for those requests.
        RxUtils.Companion.dispose(disposeOfGetComments);
        RxUtils.Companion.dispose(disposeOfSendComment);
        RxUtils.Companion.dispose(disposeOfLikeComment);
        RxUtils.Companion.dispose(disposeOfDeleteComment);
    }

    @Nullable
    @Override
    public List<LPExpressionModel> getExpressions() {
        return expressions;
    }

    @NotNull
    public final String getVideoId() {
        return videoId;
    }

    @NotNull
    @Override
    public ArrayList<LPCommentDataModel.LPCommentItemModel> getComments() {
        // Returns the live list this presenter mutates, not a copy.
        return comments;
    }

    @NotNull
    public final CommentContract.View getView() {
        return view;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

}
