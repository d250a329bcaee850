/*
 * Holds the response parsed by SearchApi.fetchAssociate: a list of suggestion items, each a title
 * with an rcount number, plus a search_type value.
 */
package com.oblatia.globalsearch.entity;

import java.util.List;

public class SearchAssociateEntity {
    private List<AssociateItem> associate;
    private int search_type;

    public List<AssociateItem> getAssociate() {
        return associate;
    }

    public void setAssociate(List<AssociateItem> associate) {
        this.associate = associate;
    }

    public int getSearch_type() {
        return search_type;
    }

    public void setSearch_type(int search_type) {
        this.search_type = search_type;
    }

    /**
     * Every field has a setter and there is no constructor with arguments, so instances are built
     * empty and filled afterwards; unset fields stay null or 0.
     */
    public static class AssociateItem {
        private String title;
        private int rcount;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRcount() {
            return rcount;
        }

        public void setRcount(int rcount) {
            this.rcount = rcount;
        }
    }
}
