/*
 * Holds a named group of board ids together with its local id, server id and template id. Board
 * ids live in a copy-on-write list, and the fields are volatile, so readers on other threads see
 * the latest list and values. addBoardId keeps each id once and moves a re-added id to the end,
 * which is what getLastBoardId reads. Equality and hashing use only the local id.
 */
package sandbox.art.sandbox.repositories.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.DrawUtils;

import sandbox.art.sandbox.api.models.CollectionTemplateModel;

public class BoardCollection implements Serializable {

    @Expose private volatile String id;
    @Expose private volatile String serverId;
    /**
     * Starts as an empty list, so add and read calls work on a fresh instance; setBoardIds may
     * replace it.
     */
    @Expose private volatile List<String> boardIds = new CopyOnWriteArrayList<>();
    @Expose private volatile String templateId;
    @Expose private volatile String name;

    public BoardCollection() {
    }

    /**
     * Seeds only the template id and name; id, serverId and the board list stay at their defaults
     * until set.
     */
    public BoardCollection(CollectionTemplateModel collectionTemplateModel) {
        this.templateId = collectionTemplateModel.getId();
        this.name = collectionTemplateModel.getName();
    }

    /**
     * Removing first keeps the list free of duplicates, so a repeated id moves to the end instead
     * of appearing twice. Example: [a, b, c] plus a gives [b, c, a], and getLastBoardId then
     * returns a. A null id is ignored.
     */
    public void addBoardId(String boardId) {
        if (boardId != null) {
            boardIds.remove(boardId);
            boardIds.add(boardId); // add in tailing
        }
    }

    /**
     * Two collections are equal when their ids match, including when both ids are null; the other
     * fields are not compared.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof BoardCollection) {
            return Objects.equals(((BoardCollection) object).getId(), getId());
        } else {
            return false;
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change this collection.
     */
    public List<String> getBoardIds() {
        return boardIds;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null for an empty list, otherwise the most recently added or moved id.
     */
    public String getLastBoardId() {
        return boardIds.isEmpty() ? null : boardIds.get(boardIds.size() - 1);
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new list holding, in order, only the ids that DrawUtils.isValidObjectId accepts.
     */
    public List<String> getServerBoardIds() {
        List<String> serverBoardIds = new ArrayList<>();

        for (String boardId : getBoardIds()) {
            if (DrawUtils.isValidObjectId(boardId)) {
                serverBoardIds.add(boardId);
            }
        }
        return serverBoardIds;
    }

    public String getServerId() {
        return serverId;
    }

    public String getTemplateId() {
        return templateId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Copies the given list into a new copy-on-write list, so later changes to the caller's list
     * do not reach this object; null is stored as null.
     */
    public void setBoardIds(List<String> boardIds) {
        this.boardIds = boardIds != null ? new CopyOnWriteArrayList<>(boardIds) : null;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
