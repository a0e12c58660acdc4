/*
 * Groups a named category with its list of DocumentData entries. The list is stored and returned
 * as the same reference with no copy. Edits made through the list passed to setDocuments, or
 * through the one returned by getDocuments, therefore show up in the category.
 */
package com.lanvanor.audioeverywheresdk.business.model;

import java.util.List;

public class DocumentCategory {
    private String mCategoryName;
    private List<DocumentData> mDocuments; // A list of docs in that category


    @Override
    public String toString() {
        return "DocumentCategory{" +
                "mCategoryName='" + mCategoryName + '\'' +
                ", mDocuments=" + mDocuments +
                '}';
    }
    public void setCategoryName( String categoryName ) {
        mCategoryName = categoryName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setDocuments(List<DocumentData> documents) {
        mDocuments = documents;
    }

    public List<DocumentData> getDocuments() {
        return mDocuments;
    }
}
