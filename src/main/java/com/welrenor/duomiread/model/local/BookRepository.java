/*
 * Keeps books, chapter lists, reading records and chapter texts as files, one folder per book id.
 * Objects go through one shared Gson and are written as UTF-8 by write and parsed back by read,
 * while chapter texts are stored as raw text. The methods touching the JSON files synchronize on
 * the single instance, and saveCollBookWithAsync does the same writes on an RxJava io thread under
 * that lock.
 */
package com.welrenor.duomiread.model.local;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenor.duomiread.constants.CommonConstants;
import com.welrenor.duomiread.model.bean.BookChapterBean;
import com.welrenor.duomiread.model.bean.BookRecordBean;
import com.welrenor.duomiread.model.bean.CollBookBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * 书籍的本地存储。Each book has a folder BOOK_CACHE_PATH/<novelId>/ holding the book
 * (book.json), its chapter list (chapters.json), the reading record (record.json) and the
 * cached chapter texts (<title>.tz, read back by NetPageLoader and BookManager).
 */
public class BookRepository {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance; the
     * lock is only taken while sInstance is still null.
     */
    private static volatile BookRepository sInstance;
    private final Gson mGson = new Gson();

    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * For novelId "42" and name "record.json" this is BOOK_CACHE_PATH + "42/record.json", since
     * that path already ends with a separator.
     */
    private static File bookFile(String novelId, String name) {
        return new File(CommonConstants.INSTANCE.getBOOK_CACHE_PATH() + novelId + File.separator + name);
    }

    /** 保存书籍（不含章节） */
    public synchronized void saveCollBook(CollBookBean bean) {
        write(bookFile(bean.get_id(), "book.json"), mGson.toJson(bean));
    }

    /** 在后台保存书籍和它的章节目录 */
    public void saveCollBookWithAsync(CollBookBean bean) {
        if (bean == null) return;
        // The chapter list is copied now, on the caller's thread, so later changes to the bean's
        // list don't reach the background write; the bean itself is not copied.
        final List<BookChapterBean> chapters = bean.getBookChapters() == null ? null : new ArrayList<>(bean.getBookChapters());
        Schedulers.io().scheduleDirect(() -> {
            // Holding the instance lock across both writes keeps another save or read from running
            // between book.json and chapters.json; saveCollBook re-enters the same lock.
            synchronized (BookRepository.this) {
                saveCollBook(bean);
                if (chapters != null) {
                    write(bookFile(bean.get_id(), "chapters.json"), mGson.toJson(chapters));
                }
            }
        });
    }

    /** 读取书籍及其章节目录；没有保存过时为 null */
    public synchronized CollBookBean getCollBook(String novelId) {
        CollBookBean bean = read(bookFile(novelId, "book.json"), CollBookBean.class);
        if (bean != null) {
            Type type = new TypeToken<ArrayList<BookChapterBean>>() {}.getType();
            List<BookChapterBean> chapters = read(bookFile(novelId, "chapters.json"), type);
            // A book saved without chapters still comes back with a non-null, empty chapter list.
            bean.setBookChapters(chapters != null ? chapters : new ArrayList<>());
        }
        return bean;
    }

    public synchronized void saveBookRecord(BookRecordBean record) {
        write(bookFile(record.getNovelId(), "record.json"), mGson.toJson(record));
    }

    public synchronized BookRecordBean getBookRecord(String novelId) {
        return read(bookFile(novelId, "record.json"), BookRecordBean.class);
    }

    /** 缓存章节正文 */
    public void saveChapterInfo(String novelId, String title, String content) {
        // A null text is stored as an empty file named after the chapter title, e.g. "Chapter
        // 1.tz".
        write(bookFile(novelId, title + ".tz"), content == null ? "" : content);
    }

    public void delChapterInfo(String novelId, String title) {
        bookFile(novelId, title + ".tz").delete();
    }

    /** 删除这本书缓存的全部章节正文 */
    public void delAllChapterInfo(String novelId) {
        // A book with no folder gives null here and nothing is deleted; only .tz files go, so the
        // JSON files stay.
        File[] files = new File(CommonConstants.INSTANCE.getBOOK_CACHE_PATH() + novelId).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.getName().endsWith(".tz")) file.delete();
        }
    }

    static void write(File file, String text) {
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), UTF_8)) {
            writer.write(text);
        } catch (IOException e) {
            // The error is only printed, and the caller is not told that the write failed.
            e.printStackTrace();
        }
    }

    <T> T read(File file, Type type) {
        // A missing file reads as null, which getCollBook and getBookRecord pass on as never
        // saved.
        if (!file.exists()) return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), UTF_8)) {
            return mGson.fromJson(reader, type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
