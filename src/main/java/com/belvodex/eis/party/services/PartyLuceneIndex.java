/*
 * Wraps one IndexWriter, and a SearcherManager opened on it, over an in-memory or file-system
 * directory. put turns a field map into a document and replaces any document with the same id
 * term. Every write goes through the synchronized write helper, which commits and refreshes the
 * searchers, so a search that starts after put returns sees the change. search, maxNumericId and
 * words only read: the first two acquire a searcher and release it in finally. close releases the
 * searcher manager, the writer and the directory once, and after that any put fails with
 * IllegalStateException.
 */
package com.belvodex.eis.party.services;

import com.belvodex.ipb.base.annotations.Internal;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.util.CharTokenizer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.LongPoint;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.PointValues;
import org.apache.lucene.index.StoredFields;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.store.ByteBuffersDirectory;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One in-process Lucene index of field maps (the documents of {@link PartyMapper#createFieldValueMap}).
 * Every value is stored as an exact {@link StringField} under its own field name and indexed,
 * lower-cased and split into words, under {@link #analysed(String)} for word and fuzzy search. A
 * numeric document id is also indexed as a long point under {@link #numeric(String)}. Values read
 * back as Strings.
 */
@Internal
public class PartyLuceneIndex implements Closeable {

    private static final Logger log = LoggerFactory.getLogger(PartyLuceneIndex.class);

    /**
     * Suffixes appended to a field name to give its analysed copy and its numeric point their own
     * field names.
     */
    private static final String ANALYSED_SUFFIX = "#words";
    private static final String NUMERIC_SUFFIX = "#long";

    /**
     * Any run of letters or digits is one word, every other character separates words, and words
     * are lower-cased: "O'Neil-Smith 42" gives "o", "neil", "smith" and "42". The writer and
     * words() both use this analyzer, so query words take the same form as indexed ones.
     */
    private final Analyzer analyzer = new Analyzer() {
        @Override
        protected TokenStreamComponents createComponents(String fieldName) {
            Tokenizer tokenizer = CharTokenizer.fromTokenCharPredicate(Character::isLetterOrDigit);
            return new TokenStreamComponents(tokenizer, new LowerCaseFilter(tokenizer));
        }
    };

    private final Directory directory;
    private final IndexWriter writer;
    private final SearcherManager searcherManager;
    /**
     * Volatile so that isOpen, which reads it without the lock, sees the value close sets.
     */
    private volatile boolean open;

    /**
     * Opens the index in the given folder, or in memory when folder is blank.
     */
    public PartyLuceneIndex(String folder) {
        try {
            // A null, empty or whitespace-only folder selects a ByteBuffersDirectory, whose
            // contents are gone once it is closed.
            directory = StringUtils.isBlank(folder) ? new ByteBuffersDirectory() : FSDirectory.open(Paths.get(folder));
            // CREATE_OR_APPEND keeps any index already in the folder and creates one otherwise.
            writer = new IndexWriter(directory, new IndexWriterConfig(analyzer).setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND));
            // Writes a commit point straight away, so a new folder holds a valid, empty index from
            // the start.
            writer.commit();
            // The searchers come from the writer itself, with a null factory giving default
            // searchers.
            searcherManager = new SearcherManager(writer, null);
            open = true;
            log.info("Party index opened {}", StringUtils.isBlank(folder) ? "in memory" : "in " + folder);
        } catch (IOException e) {
            // Opening failures are rethrown unchecked, so the owning bean cannot be constructed.
            throw new UncheckedIOException("Cannot open the party index " + folder, e);
        }
    }

    public static String analysed(String field) {
        return field + ANALYSED_SUFFIX;
    }

    public static String numeric(String field) {
        return field + NUMERIC_SUFFIX;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Adds the document, or replaces the one with the same first value of idField.
     */
    public void put(String idField, Map<String, Collection<Object>> fieldValueMap) {
        Collection<Object> ids = fieldValueMap.get(idField);
        // Only the first value of the id collection counts; a missing or empty collection, or a
        // null first value, is rejected.
        String id = ids == null || ids.isEmpty() || ids.iterator().next() == null ? null : ids.iterator().next().toString();
        if (id == null) {
            throw new IllegalArgumentException("The document has no " + idField);
        }
        Document document = toDocument(fieldValueMap);
        // isNumeric rejects signs, spaces and the empty string, and fewer than 19 digits keeps the
        // value below 10^18, so parseLong cannot overflow: "12345" gets the point 12345, while
        // "-5" or "A7" get none.
        if (StringUtils.isNumeric(id) && id.length() < 19) {
            document.add(new LongPoint(numeric(idField), Long.parseLong(id)));
        }
        // updateDocument deletes every document holding this exact id term and then adds the new
        // one, keeping one document per id value.
        write(() -> writer.updateDocument(new Term(idField, id), document));
    }

    /**
     * Every hit of the query, best first, as field maps.
     */
    public List<Map<String, Collection<Object>>> search(Query query) {
        List<Map<String, Collection<Object>>> result = new ArrayList<>();
        try {
            IndexSearcher searcher = searcherManager.acquire();
            try {
                // maxDoc counts deleted documents too, so the limit is never below the number of
                // hits; Math.max keeps it at least 1, because an empty index gives 0 and Lucene
                // requires a positive limit.
                int max = Math.max(1, searcher.getIndexReader().maxDoc());
                StoredFields storedFields = searcher.storedFields();
                for (ScoreDoc hit : searcher.search(query, max).scoreDocs) {
                    // Only stored fields come back, which are the StringFields, so each map has
                    // the original field names and none of the analysed or numeric ones.
                    result.add(toFieldValueMap(storedFields.document(hit.doc)));
                }
            } finally {
                searcherManager.release(searcher);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    /**
     * The largest numeric id put under idField, or 0 when there is none.
     */
    public long maxNumericId(String idField) {
        try {
            IndexSearcher searcher = searcherManager.acquire();
            try {
                // Returns null when no document has the numeric field; otherwise it decodes the
                // single long dimension of the largest packed value.
                byte[] max = PointValues.getMaxPackedValue(searcher.getIndexReader(), numeric(idField));
                return max == null ? 0 : LongPoint.decodeDimension(max, 0);
            } finally {
                searcherManager.release(searcher);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The lower-cased words of a value, as the analysed fields hold them.
     */
    public List<String> words(String value) {
        List<String> words = new ArrayList<>();
        // The analyzer ignores the field name, so the empty name yields the same words as any
        // analysed field.
        try (TokenStream stream = analyzer.tokenStream("", value)) {
            CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
            // The TokenStream contract needs reset before the first incrementToken and end after
            // the last one.
            stream.reset();
            while (stream.incrementToken()) {
                words.add(term.toString());
            }
            stream.end();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return words;
    }

    @Override
    public synchronized void close() throws IOException {
        // The flag makes a second close do nothing, and because close is synchronized with write,
        // no write can run while closing. The searcher manager is closed before the writer it
        // reads from, and the directory last.
        if (open) {
            open = false;
            searcherManager.close();
            writer.close();
            directory.close();
        }
    }

    private Document toDocument(Map<String, Collection<Object>> fieldValueMap) {
        Document document = new Document();
        for (Map.Entry<String, Collection<Object>> entry : fieldValueMap.entrySet()) {
            // Null collections and null values are skipped, so a field whose values are all null
            // leaves nothing in the document.
            if (entry.getValue() == null) {
                continue;
            }
            for (Object value : entry.getValue()) {
                if (value != null) {
                    String text = PartyMapper.objectToString(value);
                    // Each value goes in twice: an untokenized, stored StringField for exact and
                    // prefix terms that keep case, and an unstored TextField of lower-cased words
                    // for word and fuzzy queries.
                    document.add(new StringField(entry.getKey(), text, Field.Store.YES));
                    document.add(new TextField(analysed(entry.getKey()), text, Field.Store.NO));
                }
            }
        }
        return document;
    }

    private static Map<String, Collection<Object>> toFieldValueMap(Document document) {
        Map<String, Collection<Object>> fieldValueMap = new LinkedHashMap<>();
        for (IndexableField field : document.getFields()) {
            // Several values under one name are collected in the order they were stored.
            fieldValueMap.computeIfAbsent(field.name(), name -> new ArrayList<>()).add(field.stringValue());
        }
        return fieldValueMap;
    }

    private interface IndexWrite {
        void run() throws IOException;
    }

    /**
     * Writes are serialized under the instance lock. The commit after each write makes it durable,
     * and maybeRefreshBlocking waits until the searchers see it.
     */
    private synchronized void write(IndexWrite indexWrite) {
        if (!open) {
            throw new IllegalStateException("The party index is closed");
        }
        try {
            indexWrite.run();
            writer.commit();
            searcherManager.maybeRefreshBlocking();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
