/*
 * Defines protobuf-lite message types for report data: a block of seven counters, two per-report
 * records that each nest that block beside further counts and names, and a result message that
 * carries text, a timestamp, two enum codes and optional nested metrics and detail records. Each
 * message keeps one int of presence bits, and writeTo, getSerializedSize and the stream-parsing
 * branch of dynamicMethod all test or set the same bit for a given field, so those three must stay
 * in step when a field changes. The protobuf runtime reaches everything else through
 * dynamicMethod: creating instances and builders, checking required fields, merging two messages
 * and handing out one lazily built parser per class. Nested messages are read through their own
 * parser() and merged with an earlier copy when their field appears twice in the stream.
 */
package drabenix.engine;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Outer holder with no state of its own; the nested types are the messages, and a nested type is
 * always referred to as ReportRequest.X from outside.
 */
public final class ReportRequest {
    /**
     * Shared read-side type for ReportCounters and CountersBuilder; it adds nothing to
     * MessageLiteOrBuilder.
     */
    public interface CountersOrBuilder extends MessageLiteOrBuilder {
    
    }
    
    /**
     * Seven 64-bit counters under field numbers 1 to 7, each gated by one bit of bitField0.
     * IS_INITIALIZED treats all seven as required, so a ReportCounters only counts as complete
     * when every bit from 1 to 64 is set.
     */
    public static final class ReportCounters extends GeneratedMessageLite<ReportCounters, ReportCounters.CountersBuilder> implements CountersOrBuilder {
        /**
         * Private, so instances come only from the static initialiser, NEW_MUTABLE_INSTANCE and
         * the parser.
         */
        private ReportCounters() {
        
        }
        
        /**
         * Presence bits: field n uses the bit with value 1 << (n - 1), from 1 for impressions up
         * to 64 for views, so a message with all seven fields present has bitField0 == 127.
         */
        private int bitField0;
        /**
         * Field 1; on the wire it arrives under tag 8, which is (1 << 3) | 0, wire type 0.
         */
        private long impressions;
        
        /**
         * Presence comes only from the bit, not from the value, so an impressions of 0 that was
         * read from the stream still reports true.
         */
        public boolean hasImpressions() { return ((this.bitField0 & 1) == 1); }
        
        /**
         * Field 2, bit 2, tag 16 = (2 << 3) | 0.
         */
        private long clicks;
        
        public boolean hasClicks() { return ((this.bitField0 & 2) == 2); }
        
        /**
         * Field 3, bit 4, tag 24.
         */
        private long downloads;
        
        public boolean hasDownloads() { return ((this.bitField0 & 4) == 4); }
        
        /**
         * Field 4, bit 8, tag 32.
         */
        private long installs;
        
        public boolean hasInstalls() { return ((this.bitField0 & 8) == 8); }
        
        /**
         * Field 5, bit 16, tag 40.
         */
        private long conversions;
        
        public boolean hasConversions() { return ((this.bitField0 & 16) == 16); }
        
        /**
         * Field 6, bit 32, tag 48; held as a long like the other counters.
         */
        private long revenue;
        
        public boolean hasRevenue() { return ((this.bitField0 & 32) == 32); }
        
        /**
         * Field 7, bit 64, tag 56.
         */
        private long views;
        
        public boolean hasViews() { return ((this.bitField0 & 64) == 64); }
        
        /**
         * Cache for IS_INITIALIZED: -1 means not yet checked, 0 means a required field was
         * missing, 1 means all were present. It changes only when the check runs with its memoize
         * flag true.
         */
        private byte memoizedIsInitialized = -1;
        
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            // Each guard below is the same test as in getSerializedSize; changing one without the
            // other makes the computed size disagree with the bytes written.
            if (((this.bitField0 & 1) == 1)) {
                output.b(1, this.impressions);
            }
            if (((this.bitField0 & 2) == 2)) {
                output.b(2, this.clicks);
            }
            if (((this.bitField0 & 4) == 4)) {
                output.b(3, this.downloads);
            }
            if (((this.bitField0 & 8) == 8)) {
                output.b(4, this.installs);
            }
            if (((this.bitField0 & 16) == 16)) {
                output.b(5, this.conversions);
            }
            if (((this.bitField0 & 32) == 32)) {
                output.b(6, this.revenue);
            }
            if (((this.bitField0 & 64) == 64)) {
                output.b(7, this.views);
            }
            // Runs after every known field, so content kept from parsing that matched no case is
            // placed behind the known fields.
            this.unknownFields.a(output);
        }
        
        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize starts at -1; any other value is a size computed by an
            // earlier call and is returned as is, so a field changed after that first call would
            // not be counted.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            
            // Each term is added under the same bit test writeTo uses, so an absent field adds 0
            // bytes.
            size = 0;
            if (((this.bitField0 & 1) == 1)) {
                size += com.google.protobuf.CodedOutputStream.e(1, this.impressions);
            }
            if (((this.bitField0 & 2) == 2)) {
                size += com.google.protobuf.CodedOutputStream.e(2, this.clicks);
            }
            if (((this.bitField0 & 4) == 4)) {
                size += com.google.protobuf.CodedOutputStream.e(3, this.downloads);
            }
            if (((this.bitField0 & 8) == 8)) {
                size += com.google.protobuf.CodedOutputStream.e(4, this.installs);
            }
            if (((this.bitField0 & 16) == 16)) {
                size += com.google.protobuf.CodedOutputStream.e(5, this.conversions);
            }
            if (((this.bitField0 & 32) == 32)) {
                size += com.google.protobuf.CodedOutputStream.e(6, this.revenue);
            }
            if (((this.bitField0 & 64) == 64)) {
                size += com.google.protobuf.CodedOutputStream.e(7, this.views);
            }
            // The unknown-fields share is added last, matching the last step of writeTo.
            size += this.unknownFields.e();
            // Cached so later calls, including those made while writing an enclosing message, skip
            // the work.
            this.memoizedSerializedSize = size;
            return size;
        }
        
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh instance with bitField0 == 0, which the runtime then fills by
                    // parsing or merging.
                    return new ReportCounters();
                }
                case IS_INITIALIZED: {
                    // The runtime reads a non-null result as "initialized" and null as "not", so
                    // DEFAULT_INSTANCE serves only as a non-null marker here. A cached 1 or 0
                    // answers without re-checking the bits.
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    // arg0 must be a non-null Boolean; unboxing a null would throw
                    // NullPointerException.
                    boolean shouldMemoize = (Boolean) arg0;
                    // All seven counters are required. Example: a message parsed from tags 8 and
                    // 16 only has bitField0 == 3, hasDownloads() is false, and the result is null.
                    if (!hasImpressions() || !hasClicks() || !hasDownloads() || !hasInstalls()
                            || !hasConversions() || !hasRevenue() || !hasViews()) {
                        // With the flag false the cache stays at -1, so a later call evaluates the
                        // bits again instead of reusing this answer.
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Every field is a scalar long, so there is no list or map to lock and nothing
                    // to do here.
                    return null;
                }
                case NEW_BUILDER: {
                    // Reached by the runtime when a builder is requested; CountersBuilder starts
                    // from DEFAULT_INSTANCE.
                    return new CountersBuilder();
                }
                case VISIT: {
                    // The visitor decides how each pair of values combines; each call passes this
                    // message's presence flag and value, then the other message's, and stores
                    // whatever the visitor returns.
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ReportCounters other = (ReportCounters) arg1;
                    this.impressions = visitor.visitLong(hasImpressions(), this.impressions, other.hasImpressions(), other.impressions);
                    this.clicks = visitor.visitLong(hasClicks(), this.clicks, other.hasClicks(), other.clicks);
                    this.downloads = visitor.visitLong(hasDownloads(), this.downloads, other.hasDownloads(), other.downloads);
                    this.installs = visitor.visitLong(hasInstalls(), this.installs, other.hasInstalls(), other.installs);
                    this.conversions = visitor.visitLong(hasConversions(), this.conversions, other.hasConversions(), other.conversions);
                    this.revenue = visitor.visitLong(hasRevenue(), this.revenue, other.hasRevenue(), other.revenue);
                    this.views = visitor.visitLong(hasViews(), this.views, other.hasViews(), other.views);
                    // Only a merge changes presence, by taking the union of both bit sets: this at
                    // 0b0000011 merged with other at 0b1000100 ends at 0b1000111. Any other
                    // visitor leaves bitField0 alone.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // arg0 is the input; arg1 is not read here because this message has no nested
                    // message to pass it on to.
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    // Loops one field at a time until a zero tag or until parseUnknownField
                    // returns false.
                    while (!done) {
                        try {
                            try {
                                // A tag is (field number << 3) | wire type. All seven counters use
                                // wire type 0, which is why the cases run 8, 16, …, 56 in steps of
                                // 8.
                                int tag = input.a();
                                switch (tag) {
                                    // Field number 0 is never valid in the wire format, so a zero
                                    // tag ends parsing.
                                    case 0:
                                        done = true;
                                        break;
                                    case 8:
                                        // Each case sets its bit and assigns the field, so if the
                                        // same tag appears twice the later value replaces the
                                        // earlier one.
                                        this.bitField0 |= 1;
                                        this.impressions = input.b();
                                        break;
                                    case 16:
                                        this.bitField0 |= 2;
                                        this.clicks = input.b();
                                        break;
                                    case 24:
                                        this.bitField0 |= 4;
                                        this.downloads = input.b();
                                        break;
                                    case 32:
                                        this.bitField0 |= 8;
                                        this.installs = input.b();
                                        break;
                                    case 40:
                                        this.bitField0 |= 16;
                                        this.conversions = input.b();
                                        break;
                                    case 48:
                                        this.bitField0 |= 32;
                                        this.revenue = input.b();
                                        break;
                                    case 56:
                                        this.bitField0 |= 64;
                                        this.views = input.b();
                                        break;
                                    // Any other tag comes here, such as 64 for a field 8 this type
                                    // lacks, or 10, which is field 1 with wire type 2 instead of
                                    // 0. A false return from parseUnknownField ends the loop;
                                    // otherwise the next tag is read.
                                    default:
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // dynamicMethod declares no checked exceptions, so the parse error
                                // is wrapped in a RuntimeException, with this partly filled
                                // message attached through setUnfinishedMessage.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                // Any other IOException is first turned into an
                                // InvalidProtocolBufferException carrying the same message text,
                                // so callers unwrap one exception type either way.
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                        .setUnfinishedMessage(this));
                            }
                        } catch (Throwable e) {
                            // Rethrows whatever reaches it unchanged; the only translation happens
                            // in the inner catches.
                            throw e;
                        }
                    }
                }
                // after parsing, falls through to return the default instance
                case GET_DEFAULT_INSTANCE: {
                    // Returns DEFAULT_INSTANCE, not this; after a parse the data lives in the
                    // instance dynamicMethod was invoked on.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: the first read avoids the lock once PARSER is set,
                    // and the second read inside the lock keeps two racing threads from each
                    // creating a parser.
                    Parser<ReportCounters> parser = PARSER;
                    if (parser == null) {
                        synchronized (ReportCounters.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                    parser = new DefaultInstanceBasedParser<ReportCounters>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            // Reached for any MethodToInvoke value the switch does not list.
            throw new UnsupportedOperationException();
        }
        
        
        /**
         * Shared empty instance with no presence bits set; the getters of enclosing messages
         * return it in place of a null nested counters.
         */
        private static final ReportCounters DEFAULT_INSTANCE;
        
        static {
            // The instance is stored in DEFAULT_INSTANCE first and only then passed to
            // makeImmutable, once, while the class initialises.
            ReportCounters defaultInstance = new ReportCounters();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }
        
        /**
         * The same object on every call; every has method on it returns false.
         */
        public static ReportCounters getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        
        /**
         * Stays null until the first GET_PARSER request; volatile so a parser stored by one thread
         * is seen fully built by others.
         */
        private static volatile Parser<ReportCounters> PARSER;
        
        /**
         * Goes through getParserForType, which reaches the GET_PARSER branch above, so repeated
         * calls hand back one shared parser.
         */
        public static Parser<ReportCounters> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        
        /**
         * Builder for ReportCounters, created from DEFAULT_INSTANCE; the stream parsing of
         * ReportDetail and ReportMetrics uses it to merge a second occurrence of their counters
         * field into the first.
         */
        public static final class CountersBuilder extends
            GeneratedMessageLite.Builder<
                ReportCounters, CountersBuilder> implements
            CountersOrBuilder {
            /**
             * Private; reached through the NEW_BUILDER branch.
             */
            private CountersBuilder() {
                super(DEFAULT_INSTANCE);
            }
        }
        
        
    }
    
    /**
     * Shared read-side type for ReportDetail and its builder; it adds nothing to
     * MessageLiteOrBuilder.
     */
    public interface ReportDetailOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * One report record of 13 fields: a start time, a nested ReportCounters, five long counts and
     * seven names. IS_INITIALIZED requires fields 1 to 5, including a complete nested counters
     * block; installCount and all the names are optional.
     */
    public static final class ReportDetail extends
        GeneratedMessageLite<
            ReportRequest.ReportDetail, ReportDetail.ReportDetailBuilder> implements
        ReportDetailOrBuilder {
        /**
         * Resets each name to the empty string, as the field initialisers already do, so a fresh
         * instance never returns null from a name getter.
         */
        private ReportDetail() {
            appName = "";
            adType = "";
            adverName = "";
            mediaName = "";
            creativeName = "";
            spaceName = "";
            orderName = "";
        }

        /**
         * Thirteen presence bits, from 1 for startTime to 4096 for orderName; field n uses 1 << (n
         * - 1).
         */
        private int bitField0;
        /**
         * Field 1, bit 1, tag 8.
         */
        private long startTime;

        public boolean hasStartTime() { return ((this.bitField0 & 1) == 1); }

        /**
         * Null until field 2 is parsed or merged in; read it through getCounters() rather than
         * directly.
         */
        private ReportRequest.ReportCounters counters;

        public boolean hasCounters() { return ((this.bitField0 & 2) == 2); }
        /**
         * Never returns null: with counters unset it gives the shared empty ReportCounters, on
         * which every has method is false.
         */
        public ReportRequest.ReportCounters getCounters() {
            return counters == null ? ReportRequest.ReportCounters.getDefaultInstance() : counters;
        }

        /**
         * Field 3, bit 4, tag 24.
         */
        private long clickCount;

        public boolean hasClickCount() { return ((this.bitField0 & 4) == 4); }

        /**
         * Field 4, bit 8, tag 32.
         */
        private long showCount;

        public boolean hasShowCount() { return ((this.bitField0 & 8) == 8); }

        /**
         * Field 5, bit 16, tag 40.
         */
        private long downloadCount;

        public boolean hasDownloadCount() { return ((this.bitField0 & 16) == 16); }

        /**
         * Field 6, bit 32, tag 50 = (6 << 3) | 2; strings use wire type 2, length-delimited.
         */
        private String appName = "";

        public boolean hasAppName() { return ((this.bitField0 & 32) == 32); }
        public String getAppName() { return appName; }

        /**
         * Field 7, bit 64, tag 56; the only count here that IS_INITIALIZED does not require.
         */
        private long installCount;

        public boolean hasInstallCount() { return ((this.bitField0 & 64) == 64); }

        /**
         * Field 8, bit 128, tag 66.
         */
        private String adType = "";

        public boolean hasAdType() { return ((this.bitField0 & 128) == 128); }
        public String getAdType() { return adType; }

        /**
         * Field 9, bit 256, tag 74.
         */
        private String adverName = "";

        public boolean hasAdverName() { return ((this.bitField0 & 256) == 256); }
        public String getAdverName() { return adverName; }

        /**
         * Field 10, bit 512, tag 82.
         */
        private String mediaName = "";

        public boolean hasMediaName() { return ((this.bitField0 & 512) == 512); }
        public String getMediaName() { return mediaName; }

        /**
         * Field 11, bit 1024, tag 90.
         */
        private String creativeName = "";

        public boolean hasCreativeName() { return ((this.bitField0 & 1024) == 1024); }
        public String getCreativeName() { return creativeName; }

        /**
         * Field 12, bit 2048, tag 98.
         */
        private String spaceName = "";

        public boolean hasSpaceName() { return ((this.bitField0 & 2048) == 2048); }
        public String getSpaceName() { return spaceName; }

        /**
         * Field 13, bit 4096, tag 106.
         */
        private String orderName = "";

        public boolean hasOrderName() { return ((this.bitField0 & 4096) == 4096); }
        public String getOrderName() { return orderName; }

        /**
         * Same three-state cache as in ReportCounters: -1 unchecked, 0 incomplete, 1 complete.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((this.bitField0 & 1) == 1)) {
                output.b(1, this.startTime);
            }
            if (((this.bitField0 & 2) == 2)) {
                // Passes getCounters() instead of the raw field, so a null counters is never
                // handed to the stream; with bit 2 set and no counters the empty default is
                // written.
                output.a(2, getCounters());
            }
            if (((this.bitField0 & 4) == 4)) {
                output.b(3, this.clickCount);
            }
            if (((this.bitField0 & 8) == 8)) {
                output.b(4, this.showCount);
            }
            if (((this.bitField0 & 16) == 16)) {
                output.b(5, this.downloadCount);
            }
            if (((this.bitField0 & 32) == 32)) {
                // writeString writes the name as UTF-8 behind its length, so the byte count can
                // exceed the character count.
                output.writeString(6, getAppName());
            }
            if (((this.bitField0 & 64) == 64)) {
                output.b(7, this.installCount);
            }
            if (((this.bitField0 & 128) == 128)) {
                output.writeString(8, getAdType());
            }
            if (((this.bitField0 & 256) == 256)) {
                output.writeString(9, getAdverName());
            }
            if (((this.bitField0 & 512) == 512)) {
                output.writeString(10, getMediaName());
            }
            if (((this.bitField0 & 1024) == 1024)) {
                output.writeString(11, getCreativeName());
            }
            if (((this.bitField0 & 2048) == 2048)) {
                output.writeString(12, getSpaceName());
            }
            if (((this.bitField0 & 4096) == 4096)) {
                output.writeString(13, getOrderName());
            }
            // Unknown content is written last, after field 13.
            this.unknownFields.a(output);
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size when it is not -1; mutating after the first call would leave
            // the cached value stale.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((this.bitField0 & 1) == 1)) {
                size += com.google.protobuf.CodedOutputStream.e(1, this.startTime);
            }
            if (((this.bitField0 & 2) == 2)) {
                // Uses getCounters() just as writeTo does, so the size and the written bytes agree
                // even when counters is null.
                size += com.google.protobuf.CodedOutputStream.b(2, getCounters());
            }
            if (((this.bitField0 & 4) == 4)) {
                size += com.google.protobuf.CodedOutputStream.e(3, this.clickCount);
            }
            if (((this.bitField0 & 8) == 8)) {
                size += com.google.protobuf.CodedOutputStream.e(4, this.showCount);
            }
            if (((this.bitField0 & 16) == 16)) {
                size += com.google.protobuf.CodedOutputStream.e(5, this.downloadCount);
            }
            if (((this.bitField0 & 32) == 32)) {
                // computeStringSize counts tag, length prefix and UTF-8 bytes: appName "ab" costs
                // 1 + 1 + 2 = 4 bytes, since tag 50 and length 2 each fit in one byte.
                size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getAppName());
            }
            if (((this.bitField0 & 64) == 64)) {
                size += com.google.protobuf.CodedOutputStream.e(7, this.installCount);
            }
            if (((this.bitField0 & 128) == 128)) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(8, getAdType());
            }
            if (((this.bitField0 & 256) == 256)) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(9, getAdverName());
            }
            if (((this.bitField0 & 512) == 512)) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(10, getMediaName());
            }
            if (((this.bitField0 & 1024) == 1024)) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(11, getCreativeName());
            }
            if (((this.bitField0 & 2048) == 2048)) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(12, getSpaceName());
            }
            if (((this.bitField0 & 4096) == 4096)) {
                // Tag 106 is still below 128, so every tag in this message takes a single byte.
                size += com.google.protobuf.CodedOutputStream.computeStringSize(13, getOrderName());
            }
            // Unknown content is included so the size matches what writeTo emits.
            size += this.unknownFields.e();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh instance with no bits set and every name empty.
                    return new ReportRequest.ReportDetail();
                }
                case IS_INITIALIZED: {
                    // A cached 1 returns the non-null marker and a cached 0 returns null, without
                    // looking at the fields again.
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    boolean shouldMemoize = (Boolean) arg0;
                    // Requires bits 1, 2, 4, 8 and 16 and a complete nested counters. Example: all
                    // five bits set but counters carrying only impressions fails its own
                    // seven-field check, so this returns null.
                    if (!hasStartTime() || !hasCounters() || !hasClickCount() || !hasShowCount()
                            || !hasDownloadCount() || !getCounters().isInitialized()) {
                        // Caches only when the runtime asks for it, so an unmemoized check leaves
                        // the state at -1.
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Returns null without touching counters; the nested block is its own message
                    // and is not frozen from here.
                    return null;
                }
                case NEW_BUILDER: {
                    // Starts a ReportDetailBuilder from DEFAULT_INSTANCE.
                    return new ReportRequest.ReportDetail.ReportDetailBuilder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    // other is the message being merged in or compared against; casting anything
                    // else throws ClassCastException.
                    ReportRequest.ReportDetail other = (ReportRequest.ReportDetail) arg1;
                    this.startTime = visitor.visitLong(hasStartTime(), this.startTime, other.hasStartTime(), other.startTime);
                    // The nested message is passed by reference with no presence flags; how the
                    // two references combine is up to the visitor.
                    this.counters = visitor.visitMessage(this.counters, other.counters);
                    this.clickCount = visitor.visitLong(hasClickCount(), this.clickCount, other.hasClickCount(), other.clickCount);
                    this.showCount = visitor.visitLong(hasShowCount(), this.showCount, other.hasShowCount(), other.showCount);
                    this.downloadCount = visitor.visitLong(hasDownloadCount(), this.downloadCount, other.hasDownloadCount(), other.downloadCount);
                    // Strings go through visitString with the same four arguments as the longs:
                    // this presence, this value, other presence, other value.
                    this.appName = visitor.visitString(hasAppName(), this.appName, other.hasAppName(), other.appName);
                    this.installCount = visitor.visitLong(hasInstallCount(), this.installCount, other.hasInstallCount(), other.installCount);
                    this.adType = visitor.visitString(hasAdType(), this.adType, other.hasAdType(), other.adType);
                    this.adverName = visitor.visitString(hasAdverName(), this.adverName, other.hasAdverName(), other.adverName);
                    this.mediaName = visitor.visitString(hasMediaName(), this.mediaName, other.hasMediaName(), other.mediaName);
                    this.creativeName = visitor.visitString(hasCreativeName(), this.creativeName, other.hasCreativeName(), other.creativeName);
                    this.spaceName = visitor.visitString(hasSpaceName(), this.spaceName, other.hasSpaceName(), other.spaceName);
                    this.orderName = visitor.visitString(hasOrderName(), this.orderName, other.hasOrderName(), other.orderName);
                    // Presence bits are combined only for a merge, as a bitwise OR, so every field
                    // set on either side ends up marked present.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The extension registry is only passed on to the nested counters read.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            try {
                                // Tags follow (field << 3) | wire type: longs use wire type 0 (8,
                                // 24, 32, 40, 56) and the nested message and strings use wire type
                                // 2 (18, 50, 66 … 106).
                                int tag = input.a();
                                switch (tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    case 8:
                                        this.bitField0 |= 1;
                                        this.startTime = input.b();
                                        break;
                                    // Tag 18 is field 2 with wire type 2. When bit 2 is already
                                    // set, the earlier counters seed subBuilder and the newly read
                                    // block is merged into it, so two occurrences combine field by
                                    // field instead of the second replacing the first.
                                    case 18: {
                                        ReportRequest.ReportCounters.CountersBuilder subBuilder = null;
                                        if ((this.bitField0 & 2) == 2) {
                                            subBuilder = this.counters.ak();
                                        }
                                        // readMessage reads a length-prefixed ReportCounters with
                                        // that type's own parser and passes the registry along.
                                        this.counters = input.readMessage(ReportRequest.ReportCounters.parser(), extensionRegistry);
                                        if (subBuilder != null) {
                                            subBuilder.mergeFrom(this.counters);
                                            this.counters = (ReportRequest.ReportCounters) subBuilder.d();
                                        }
                                        // The bit is set only after the nested read and any merge
                                        // succeed, so a failed read leaves bit 2 as it was.
                                        this.bitField0 |= 2;
                                        break;
                                    }
                                    case 24:
                                        this.bitField0 |= 4;
                                        this.clickCount = input.b();
                                        break;
                                    case 32:
                                        this.bitField0 |= 8;
                                        this.showCount = input.b();
                                        break;
                                    case 40:
                                        this.bitField0 |= 16;
                                        this.downloadCount = input.b();
                                        break;
                                    case 50: {
                                        // The text is read into s first, and only then are the bit
                                        // and the field set, so a failure while reading leaves
                                        // appName and its bit unchanged.
                                        String s = input.h();
                                        this.bitField0 |= 32;
                                        this.appName = s;
                                        break;
                                    }
                                    case 56:
                                        this.bitField0 |= 64;
                                        this.installCount = input.b();
                                        break;
                                    // Fields 8 to 13 are consecutive, so their tags climb by 8
                                    // each: 66, 74, 82, 90, 98, 106.
                                    case 66: {
                                        String s = input.h();
                                        this.bitField0 |= 128;
                                        this.adType = s;
                                        break;
                                    }
                                    case 74: {
                                        String s = input.h();
                                        this.bitField0 |= 256;
                                        this.adverName = s;
                                        break;
                                    }
                                    case 82: {
                                        String s = input.h();
                                        this.bitField0 |= 512;
                                        this.mediaName = s;
                                        break;
                                    }
                                    case 90: {
                                        String s = input.h();
                                        this.bitField0 |= 1024;
                                        this.creativeName = s;
                                        break;
                                    }
                                    case 98: {
                                        String s = input.h();
                                        this.bitField0 |= 2048;
                                        this.spaceName = s;
                                        break;
                                    }
                                    case 106: {
                                        String s = input.h();
                                        this.bitField0 |= 4096;
                                        this.orderName = s;
                                        break;
                                    }
                                    // Unmatched tags, including a known field number with the
                                    // wrong wire type, go to parseUnknownField; a false return
                                    // stops the loop.
                                    default:
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // Wrapped unchecked, with the partly filled message attached,
                                // since dynamicMethod cannot throw checked exceptions.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                // Other I/O failures become an InvalidProtocolBufferException with
                                // the same text before being wrapped.
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                        .setUnfinishedMessage(this));
                            }
                        } catch (Throwable e) {
                            // Rethrown unchanged; no further translation happens here.
                            throw e;
                        }
                    }
                }
                // after parsing, falls through to return the default instance
                case GET_DEFAULT_INSTANCE: {
                    // Returns the shared empty instance, not the message just filled.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily builds the single parser for this class under a lock, using the same
                    // double check as ReportCounters.
                    Parser<ReportRequest.ReportDetail> parser = PARSER;
                    if (parser == null) {
                        synchronized (ReportRequest.ReportDetail.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                    parser = new DefaultInstanceBasedParser<ReportRequest.ReportDetail>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            // Reached only for method values the switch does not list.
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty record; getDetail() in ReportResult returns it when no detail is stored.
         */
        private static final ReportRequest.ReportDetail DEFAULT_INSTANCE;

        static {
            // Stored first, then marked immutable once during class initialisation.
            ReportRequest.ReportDetail defaultInstance = new ReportRequest.ReportDetail();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        /**
         * Always the same object, with every presence bit clear.
         */
        public static ReportRequest.ReportDetail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile so the parser built inside the lock is visible to
         * other threads.
         */
        private static volatile Parser<ReportRequest.ReportDetail> PARSER;

        /**
         * Used by ReportResult's parsing to read field 6; it resolves through GET_PARSER.
         */
        public static Parser<ReportRequest.ReportDetail> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for ReportDetail starting from DEFAULT_INSTANCE; ReportResult's parsing uses it
         * to merge a repeated detail field.
         */
        public static final class ReportDetailBuilder extends
            GeneratedMessageLite.Builder<
                ReportRequest.ReportDetail, ReportDetailBuilder> implements
            ReportDetailOrBuilder {
            /**
             * Private; reached through NEW_BUILDER.
             */
            private ReportDetailBuilder() {
                super(DEFAULT_INSTANCE);
            }
        }


    }

    /**
     * Shared read-side type for ReportMetrics and its builder; it adds nothing to
     * MessageLiteOrBuilder.
     */
    public interface ReportMetricsOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * One summary record of 13 fields: a start time, a nested ReportCounters, ten long counts and
     * two names. Only fields 1 to 3 and a complete nested counters are required; the field numbers
     * differ from ReportDetail, where appName is field 6 rather than 4.
     */
    public static final class ReportMetrics extends
        GeneratedMessageLite<
            ReportRequest.ReportMetrics, ReportMetrics.ReportMetricsBuilder> implements
        ReportMetricsOrBuilder {
        /**
         * Sets the two names to the empty string so their getters never return null on a fresh
         * instance.
         */
        private ReportMetrics() {
            appName = "";
            adverName = "";
        }

        /**
         * Thirteen presence bits; note that bit 8 here is appName while in ReportDetail it is
         * showCount.
         */
        private int bitField0;
        /**
         * Field 1, bit 1, tag 8.
         */
        private long startTime;

        public boolean hasStartTime() { return ((this.bitField0 & 1) == 1); }

        /**
         * Null until field 2 is parsed or merged in; read it through getCounters().
         */
        private ReportRequest.ReportCounters counters;

        public boolean hasCounters() { return ((this.bitField0 & 2) == 2); }
        /**
         * Falls back to the shared empty ReportCounters when nothing is stored, so callers never
         * see null.
         */
        public ReportRequest.ReportCounters getCounters() {
            return counters == null ? ReportRequest.ReportCounters.getDefaultInstance() : counters;
        }

        /**
         * Field 3, bit 4, tag 24; the last of the required scalar fields.
         */
        private long clickCount;

        public boolean hasClickCount() { return ((this.bitField0 & 4) == 4); }

        /**
         * Field 4, bit 8, tag 34 = (4 << 3) | 2.
         */
        private String appName = "";

        public boolean hasAppName() { return ((this.bitField0 & 8) == 8); }
        public String getAppName() { return appName; }

        /**
         * Field 5, bit 16, tag 40.
         */
        private long showCount;

        public boolean hasShowCount() { return ((this.bitField0 & 16) == 16); }

        /**
         * Field 6, bit 32, tag 48.
         */
        private long downloadCount;

        public boolean hasDownloadCount() { return ((this.bitField0 & 32) == 32); }

        /**
         * Field 7, bit 64, tag 56.
         */
        private long installCount;

        public boolean hasInstallCount() { return ((this.bitField0 & 64) == 64); }

        /**
         * Field 8, bit 128, tag 64.
         */
        private long adCount;

        public boolean hasAdCount() { return ((this.bitField0 & 128) == 128); }

        /**
         * Field 9, bit 256, tag 74.
         */
        private String adverName = "";

        public boolean hasAdverName() { return ((this.bitField0 & 256) == 256); }
        public String getAdverName() { return adverName; }

        /**
         * Field 10, bit 512, tag 80.
         */
        private long mediaCount;

        public boolean hasMediaCount() { return ((this.bitField0 & 512) == 512); }

        /**
         * Field 11, bit 1024, tag 88.
         */
        private long spaceCount;

        public boolean hasSpaceCount() { return ((this.bitField0 & 1024) == 1024); }

        /**
         * Field 12, bit 2048, tag 96.
         */
        private long orderCount;

        public boolean hasOrderCount() { return ((this.bitField0 & 2048) == 2048); }

        /**
         * Field 13, bit 4096, tag 104 = (13 << 3) | 0.
         */
        private long saleCount;

        public boolean hasSaleCount() { return ((this.bitField0 & 4096) == 4096); }

        /**
         * Same -1 / 0 / 1 cache as the other messages.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((this.bitField0 & 1) == 1)) {
                output.b(1, this.startTime);
            }
            if (((this.bitField0 & 2) == 2)) {
                output.a(2, getCounters());
            }
            if (((this.bitField0 & 4) == 4)) {
                output.b(3, this.clickCount);
            }
            if (((this.bitField0 & 8) == 8)) {
                // A name field, written with writeString as length-prefixed UTF-8.
                output.writeString(4, getAppName());
            }
            if (((this.bitField0 & 16) == 16)) {
                output.b(5, this.showCount);
            }
            if (((this.bitField0 & 32) == 32)) {
                output.b(6, this.downloadCount);
            }
            if (((this.bitField0 & 64) == 64)) {
                output.b(7, this.installCount);
            }
            if (((this.bitField0 & 128) == 128)) {
                output.b(8, this.adCount);
            }
            if (((this.bitField0 & 256) == 256)) {
                output.writeString(9, getAdverName());
            }
            if (((this.bitField0 & 512) == 512)) {
                output.b(10, this.mediaCount);
            }
            if (((this.bitField0 & 1024) == 1024)) {
                output.b(11, this.spaceCount);
            }
            if (((this.bitField0 & 2048) == 2048)) {
                output.b(12, this.orderCount);
            }
            if (((this.bitField0 & 4096) == 4096)) {
                output.b(13, this.saleCount);
            }
            // Unknown content goes last, matching getSerializedSize.
            this.unknownFields.a(output);
        }

        @Override
        public int getSerializedSize() {
            // A value other than -1 is a size computed earlier and is returned without re-adding
            // the terms.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((this.bitField0 & 1) == 1)) {
                size += com.google.protobuf.CodedOutputStream.e(1, this.startTime);
            }
            if (((this.bitField0 & 2) == 2)) {
                // The counters term uses getCounters(), as writeTo does, so both see the same
                // nested message.
                size += com.google.protobuf.CodedOutputStream.b(2, getCounters());
            }
            if (((this.bitField0 & 4) == 4)) {
                size += com.google.protobuf.CodedOutputStream.e(3, this.clickCount);
            }
            if (((this.bitField0 & 8) == 8)) {
                // Tag 34 takes one byte; appName "abc" costs 1 + 1 + 3 = 5 bytes.
                size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getAppName());
            }
            if (((this.bitField0 & 16) == 16)) {
                size += com.google.protobuf.CodedOutputStream.e(5, this.showCount);
            }
            if (((this.bitField0 & 32) == 32)) {
                size += com.google.protobuf.CodedOutputStream.e(6, this.downloadCount);
            }
            if (((this.bitField0 & 64) == 64)) {
                size += com.google.protobuf.CodedOutputStream.e(7, this.installCount);
            }
            if (((this.bitField0 & 128) == 128)) {
                size += com.google.protobuf.CodedOutputStream.e(8, this.adCount);
            }
            if (((this.bitField0 & 256) == 256)) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(9, getAdverName());
            }
            if (((this.bitField0 & 512) == 512)) {
                size += com.google.protobuf.CodedOutputStream.e(10, this.mediaCount);
            }
            if (((this.bitField0 & 1024) == 1024)) {
                size += com.google.protobuf.CodedOutputStream.e(11, this.spaceCount);
            }
            if (((this.bitField0 & 2048) == 2048)) {
                size += com.google.protobuf.CodedOutputStream.e(12, this.orderCount);
            }
            if (((this.bitField0 & 4096) == 4096)) {
                size += com.google.protobuf.CodedOutputStream.e(13, this.saleCount);
            }
            // Unknown content is included so the size matches what writeTo emits.
            size += this.unknownFields.e();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh instance with no bits set and both names empty.
                    return new ReportRequest.ReportMetrics();
                }
                case IS_INITIALIZED: {
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    boolean shouldMemoize = (Boolean) arg0;
                    // Requires bits 1, 2 and 4 and a complete nested counters. Example: startTime,
                    // counters and clickCount present but counters missing views still gives null;
                    // all ten later fields may be absent.
                    if (!hasStartTime() || !hasCounters() || !hasClickCount()
                            || !getCounters().isInitialized()) {
                        // The result is cached only when arg0 is true.
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing is frozen here, nested counters included.
                    return null;
                }
                case NEW_BUILDER: {
                    // Starts a ReportMetricsBuilder from DEFAULT_INSTANCE.
                    return new ReportRequest.ReportMetrics.ReportMetricsBuilder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ReportRequest.ReportMetrics other = (ReportRequest.ReportMetrics) arg1;
                    this.startTime = visitor.visitLong(hasStartTime(), this.startTime, other.hasStartTime(), other.startTime);
                    // The nested counters go through visitMessage without presence flags, unlike
                    // the scalar and string fields around it.
                    this.counters = visitor.visitMessage(this.counters, other.counters);
                    this.clickCount = visitor.visitLong(hasClickCount(), this.clickCount, other.hasClickCount(), other.clickCount);
                    this.appName = visitor.visitString(hasAppName(), this.appName, other.hasAppName(), other.appName);
                    this.showCount = visitor.visitLong(hasShowCount(), this.showCount, other.hasShowCount(), other.showCount);
                    this.downloadCount = visitor.visitLong(hasDownloadCount(), this.downloadCount, other.hasDownloadCount(), other.downloadCount);
                    this.installCount = visitor.visitLong(hasInstallCount(), this.installCount, other.hasInstallCount(), other.installCount);
                    this.adCount = visitor.visitLong(hasAdCount(), this.adCount, other.hasAdCount(), other.adCount);
                    this.adverName = visitor.visitString(hasAdverName(), this.adverName, other.hasAdverName(), other.adverName);
                    this.mediaCount = visitor.visitLong(hasMediaCount(), this.mediaCount, other.hasMediaCount(), other.mediaCount);
                    this.spaceCount = visitor.visitLong(hasSpaceCount(), this.spaceCount, other.hasSpaceCount(), other.spaceCount);
                    this.orderCount = visitor.visitLong(hasOrderCount(), this.orderCount, other.hasOrderCount(), other.orderCount);
                    this.saleCount = visitor.visitLong(hasSaleCount(), this.saleCount, other.hasSaleCount(), other.saleCount);
                    // Merging ORs the presence bits so any field set in other stays marked present
                    // here.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // The registry in arg1 is used only by the nested counters read.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads until a zero tag or until parseUnknownField declines a tag.
                    while (!done) {
                        try {
                            try {
                                int tag = input.a();
                                switch (tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    case 8:
                                        this.bitField0 |= 1;
                                        this.startTime = input.b();
                                        break;
                                    // A second field-2 block is merged into the first through
                                    // subBuilder, so counters set in either occurrence survive.
                                    case 18: {
                                        ReportRequest.ReportCounters.CountersBuilder subBuilder = null;
                                        if ((this.bitField0 & 2) == 2) {
                                            subBuilder = this.counters.ak();
                                        }
                                        this.counters = input.readMessage(ReportRequest.ReportCounters.parser(), extensionRegistry);
                                        if (subBuilder != null) {
                                            subBuilder.mergeFrom(this.counters);
                                            this.counters = (ReportRequest.ReportCounters) subBuilder.d();
                                        }
                                        // Bit 2 is set only after the read and any merge complete.
                                        this.bitField0 |= 2;
                                        break;
                                    }
                                    case 24:
                                        this.bitField0 |= 4;
                                        this.clickCount = input.b();
                                        break;
                                    // Tag 34 is field 4 with wire type 2; the text is read before
                                    // the bit is set, so a failed read leaves appName and its bit
                                    // unchanged.
                                    case 34: {
                                        String s = input.h();
                                        this.bitField0 |= 8;
                                        this.appName = s;
                                        break;
                                    }
                                    case 40:
                                        this.bitField0 |= 16;
                                        this.showCount = input.b();
                                        break;
                                    case 48:
                                        this.bitField0 |= 32;
                                        this.downloadCount = input.b();
                                        break;
                                    case 56:
                                        this.bitField0 |= 64;
                                        this.installCount = input.b();
                                        break;
                                    // Tag 64 is field 8 with wire type 0; the counts from field 5
                                    // up follow in steps of 8, except tag 72, which is taken by
                                    // adverName as tag 74.
                                    case 64:
                                        this.bitField0 |= 128;
                                        this.adCount = input.b();
                                        break;
                                    case 74: {
                                        String s = input.h();
                                        this.bitField0 |= 256;
                                        this.adverName = s;
                                        break;
                                    }
                                    case 80:
                                        this.bitField0 |= 512;
                                        this.mediaCount = input.b();
                                        break;
                                    case 88:
                                        this.bitField0 |= 1024;
                                        this.spaceCount = input.b();
                                        break;
                                    case 96:
                                        this.bitField0 |= 2048;
                                        this.orderCount = input.b();
                                        break;
                                    // Tag 104 is field 13; a later tag such as 112 falls through
                                    // to default.
                                    case 104:
                                        this.bitField0 |= 4096;
                                        this.saleCount = input.b();
                                        break;
                                    // Anything unmatched is handed to parseUnknownField; a false
                                    // return stops the loop.
                                    default:
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // Wrapped unchecked, with the partial message attached, as in the
                                // other messages.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                // Plain I/O failures are first recast as
                                // InvalidProtocolBufferException with the same message text.
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                        .setUnfinishedMessage(this));
                            }
                        } catch (Throwable e) {
                            // Rethrows without change.
                            throw e;
                        }
                    }
                }
                // after parsing, falls through to return the default instance
                case GET_DEFAULT_INSTANCE: {
                    // Returns the shared empty instance, not this.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // At most one parser per class, created under the class lock on first use.
                    Parser<ReportRequest.ReportMetrics> parser = PARSER;
                    if (parser == null) {
                        synchronized (ReportRequest.ReportMetrics.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                    parser = new DefaultInstanceBasedParser<ReportRequest.ReportMetrics>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty summary; getSummary() in ReportResult returns it when no summary is stored.
         */
        private static final ReportRequest.ReportMetrics DEFAULT_INSTANCE;

        static {
            // Stored, then made immutable once at class initialisation.
            ReportRequest.ReportMetrics defaultInstance = new ReportRequest.ReportMetrics();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        /**
         * The same object on every call, with no fields present.
         */
        public static ReportRequest.ReportMetrics getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for safe publication across threads.
         */
        private static volatile Parser<ReportRequest.ReportMetrics> PARSER;

        /**
         * Used by ReportResult's parsing to read field 5.
         */
        public static Parser<ReportRequest.ReportMetrics> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for ReportMetrics from DEFAULT_INSTANCE; ReportResult uses it to merge a
         * repeated summary field.
         */
        public static final class ReportMetricsBuilder extends
            GeneratedMessageLite.Builder<
                ReportRequest.ReportMetrics, ReportMetricsBuilder> implements
            ReportMetricsOrBuilder {
            /**
             * Private; reached through NEW_BUILDER.
             */
            private ReportMetricsBuilder() {
                super(DEFAULT_INSTANCE);
            }
        }


    }

    /**
     * Shared read-side type for ReportResult and ResultBuilder; it adds nothing to
     * MessageLiteOrBuilder.
     */
    public interface ReportResultOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Outer result message: text (1), timestamp (2), two enum codes stored as ints (3, 4), an
     * optional ReportMetrics summary (5) and an optional ReportDetail (6). Fields 1 to 4 are
     * required; a nested record may be absent but must be complete when present.
     */
    public static final class ReportResult extends GeneratedMessageLite<ReportResult, ReportResult.ResultBuilder> implements ReportResultOrBuilder {
        /**
         * message has no field initialiser, so this assignment is what keeps getMessage() from
         * returning null on a fresh instance.
         */
        private ReportResult() {
            message = "";
        }
        
        /**
         * Six presence bits, 1 through 32, for fields 1 to 6.
         */
        private int bitField0;
        /**
         * Field 1, bit 1, tag 10 = (1 << 3) | 2.
         */
        private String message;
        
        public boolean hasMessage() { return ((this.bitField0 & 1) == 1); }
        
        public String getMessage() { return message; }
        
        /**
         * Field 2, bit 2, tag 16.
         */
        private long timestamp;
        
        public boolean hasTimestamp() { return ((this.bitField0 & 2) == 2); }
        
        /**
         * Field 3, bit 4, tag 24. Held as the raw number; parsing only stores numbers that
         * ReportType.forNumber recognises, and the rest go to the unknown fields.
         */
        private int reportType;
        
        public boolean hasReportType() { return ((this.bitField0 & 4) == 4); }
        
        /**
         * Field 4, bit 8, tag 32; parsing stores only numbers UpdateType.forNumber recognises.
         */
        private int updateType;
        
        public boolean hasUpdateType() { return ((this.bitField0 & 8) == 8); }
        
        /**
         * Null until field 5 is parsed or merged in; read it through getSummary().
         */
        private ReportMetrics summary;
        
        public boolean hasSummary() { return ((this.bitField0 & 16) == 16); }
        
        /**
         * Never null: falls back to the shared empty ReportMetrics, on which every has method is
         * false.
         */
        public ReportMetrics getSummary() {
            return summary == null ? ReportMetrics.getDefaultInstance() : summary;
        }
        
        /**
         * Null until field 6 is parsed or merged in; read it through getDetail().
         */
        private ReportDetail detail;
        
        public boolean hasDetail() { return ((this.bitField0 & 32) == 32); }
        
        /**
         * Never null: falls back to the shared empty ReportDetail.
         */
        public ReportDetail getDetail() {
            return detail == null ? ReportDetail.getDefaultInstance() : detail;
        }
        
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((this.bitField0 & 1) == 1)) {
                output.writeString(1, getMessage());
            }
            if (((this.bitField0 & 2) == 2)) {
                output.b(2, this.timestamp);
            }
            if (((this.bitField0 & 4) == 4)) {
                output.e(3, this.reportType);
            }
            if (((this.bitField0 & 8) == 8)) {
                output.e(4, this.updateType);
            }
            if (((this.bitField0 & 16) == 16)) {
                // getSummary() supplies the empty default if bit 16 is set while summary is null,
                // so nothing null reaches the stream.
                output.a(5, getSummary());
            }
            if (((this.bitField0 & 32) == 32)) {
                output.a(6, getDetail());
            }
            this.unknownFields.a(output);
        }
        
        @Override
        public int getSerializedSize() {
            // A cached value other than -1 is returned at once; the nested sizes are summed only
            // on the first call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            
            size = 0;
            if (((this.bitField0 & 1) == 1)) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getMessage());
            }
            if (((this.bitField0 & 2) == 2)) {
                size += com.google.protobuf.CodedOutputStream.e(2, this.timestamp);
            }
            if (((this.bitField0 & 4) == 4)) {
                // Sized from the stored int, the same value writeTo emits for field 3.
                size += com.google.protobuf.CodedOutputStream.i(3, this.reportType);
            }
            if (((this.bitField0 & 8) == 8)) {
                size += com.google.protobuf.CodedOutputStream.i(4, this.updateType);
            }
            if (((this.bitField0 & 16) == 16)) {
                // The nested terms use the getters, matching writeTo, so the size agrees with the
                // bytes written.
                size += com.google.protobuf.CodedOutputStream.b(5, getSummary());
            }
            if (((this.bitField0 & 32) == 32)) {
                size += com.google.protobuf.CodedOutputStream.b(6, getDetail());
            }
            size += this.unknownFields.e();
            this.memoizedSerializedSize = size;
            return size;
        }
        
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh instance with no bits set and an empty message.
                    return new ReportResult();
                }
                case IS_INITIALIZED: {
                    // A cached 1 or 0 answers immediately; nested records are not rechecked in
                    // that case.
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    boolean shouldMemoize = (Boolean) arg0;
                    // Requires bits 1, 2, 4 and 8. Example: message, timestamp and reportType set
                    // but no updateType gives null; a result with no summary and no detail can
                    // still pass.
                    if (!hasMessage() || !hasTimestamp() || !hasReportType() || !hasUpdateType()
                            || (hasSummary() && !getSummary().isInitialized())
                            || (hasDetail() && !getDetail().isInitialized())) {
                        // With the flag false nothing is cached and the next call evaluates again.
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Returns null; the nested records are not frozen from here.
                    return null;
                }
                case NEW_BUILDER: {
                    // Starts a ResultBuilder from DEFAULT_INSTANCE.
                    return new ResultBuilder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ReportResult other = (ReportResult) arg1;
                    this.message = visitor.visitString(hasMessage(), this.message, other.hasMessage(), other.message);
                    this.timestamp = visitor.visitLong(hasTimestamp(), this.timestamp, other.hasTimestamp(), other.timestamp);
                    // The enum codes are merged as plain ints, with no check against the enum's
                    // numbers.
                    this.reportType = visitor.visitInt(hasReportType(), this.reportType, other.hasReportType(), other.reportType);
                    this.updateType = visitor.visitInt(hasUpdateType(), this.updateType, other.hasUpdateType(), other.updateType);
                    // The nested records are handed over by reference, without presence flags; the
                    // visitor decides how they combine.
                    this.summary = visitor.visitMessage(this.summary, other.summary);
                    this.detail = visitor.visitMessage(this.detail, other.detail);
                    // Only a merge ORs in other's bits, so every field present on either side
                    // stays present.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry is passed on to both nested reads.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads until a zero tag or until parseUnknownField returns false.
                    while (!done) {
                        try {
                            try {
                                int tag = input.a();
                                switch (tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    // The text is read before the bit is set, so a failed read
                                    // leaves message and bit 1 as they were.
                                    case 10: {
                                        String s = input.h();
                                        this.bitField0 |= 1;
                                        this.message = s;
                                        break;
                                    }
                                    case 16:
                                        this.bitField0 |= 2;
                                        this.timestamp = input.b();
                                        break;
                                    // A number ReportType does not know is kept as unknown field 3
                                    // instead of being stored. Example: 27 makes forNumber return
                                    // null, mergeVarintField(3, 27) keeps it, bit 4 stays clear,
                                    // and unless an earlier valid value set bit 4 the result then
                                    // fails IS_INITIALIZED.
                                    case 24: {
                                        int rawValue = input.l();
                                        if (ReportType.forNumber(rawValue) == null) {
                                            // This break leaves the switch, skipping the
                                            // assignment below, so an unrecognised number never
                                            // reaches reportType.
                                            super.mergeVarintField(3, rawValue);
                                            break;
                                        }
                                        this.bitField0 |= 4;
                                        this.reportType = rawValue;
                                        break;
                                    }
                                    // Same filter for updateType: 3 or any number other than 0, 1
                                    // or 2 is kept as unknown field 4 and bit 8 is left unchanged.
                                    case 32: {
                                        int rawValue = input.l();
                                        if (UpdateType.forNumber(rawValue) == null) {
                                            super.mergeVarintField(4, rawValue);
                                            break;
                                        }
                                        this.bitField0 |= 8;
                                        this.updateType = rawValue;
                                        break;
                                    }
                                    // Tag 42 is field 5 with wire type 2. If a summary is already
                                    // present, the new one is merged into it through subBuilder,
                                    // so a stream with two field-5 blocks keeps fields from both.
                                    case 42: {
                                        ReportMetrics.ReportMetricsBuilder subBuilder = null;
                                        if ((this.bitField0 & 16) == 16) {
                                            subBuilder = this.summary.ak();
                                        }
                                        this.summary = input.readMessage(ReportMetrics.parser(), extensionRegistry);
                                        if (subBuilder != null) {
                                            subBuilder.mergeFrom(this.summary);
                                            this.summary = (ReportMetrics) subBuilder.d();
                                        }
                                        // Bit 16 is set only after the nested read and any merge
                                        // finish.
                                        this.bitField0 |= 16;
                                        break;
                                    }
                                    // Tag 50 is field 6; a repeated detail is merged the same way
                                    // as summary.
                                    case 50: {
                                        ReportDetail.ReportDetailBuilder subBuilder = null;
                                        if ((this.bitField0 & 32) == 32) {
                                            subBuilder = this.detail.ak();
                                        }
                                        this.detail = input.readMessage(ReportDetail.parser(), extensionRegistry);
                                        if (subBuilder != null) {
                                            subBuilder.mergeFrom(this.detail);
                                            this.detail = (ReportDetail) subBuilder.d();
                                        }
                                        this.bitField0 |= 32;
                                        break;
                                    }
                                    // Unmatched tags go to parseUnknownField; a false return ends
                                    // the loop.
                                    default:
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // Wrapped unchecked with the partial result attached, since this
                                // method declares no checked exceptions.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                // Other I/O failures become an InvalidProtocolBufferException with
                                // the same message text first.
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                        .setUnfinishedMessage(this));
                            }
                        } catch (Throwable e) {
                            // Rethrown as is.
                            throw e;
                        }
                    }
                }
                // after parsing, falls through to return the default instance
                case GET_DEFAULT_INSTANCE: {
                    // Returns DEFAULT_INSTANCE rather than the filled message.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // One parser per class, created lazily under the class lock with a second
                    // check inside it.
                    Parser<ReportResult> parser = PARSER;
                    if (parser == null) {
                        synchronized (ReportResult.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                    parser = new DefaultInstanceBasedParser<ReportResult>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }
        
        
        /**
         * Shared empty result with every bit clear; the runtime also uses it as the non-null
         * marker in IS_INITIALIZED.
         */
        private static final ReportResult DEFAULT_INSTANCE;
        
        static {
            // Stored first, then marked immutable once during class initialisation.
            ReportResult defaultInstance = new ReportResult();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }
        
        
        /**
         * Null until the GET_PARSER branch first runs; volatile so other threads see it fully
         * built.
         */
        private static volatile Parser<ReportResult> PARSER;
    
        /**
         * Declared after dynamicMethod, but instance field initialisers run at construction
         * regardless of position, so every new ReportResult starts at -1.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Builder for ReportResult starting from DEFAULT_INSTANCE; it is reached through
         * NEW_BUILDER.
         */
        public static final class ResultBuilder extends
            GeneratedMessageLite.Builder<
                ReportResult, ResultBuilder> implements
            ReportResultOrBuilder {
            private ResultBuilder() {
                super(DEFAULT_INSTANCE);
            }
        }
        
        /**
         * Codes allowed in updateType: 0, 1 and 2. Parsing keeps any other number out of the field
         * and in the unknown fields.
         */
        public enum UpdateType implements Internal.EnumLite {
            Unknown(0),
            Add(1),
            Update(2);
            
            /**
             * The numbers as compile-time int constants, usable as switch labels; each must equal
             * its constant's number below.
             */
            public static final int Unknown_VALUE = 0;
            public static final int Add_VALUE = 1;
            public static final int Update_VALUE = 2;
            
            /**
             * The wire number, not ordinal(); writeTo and forNumber work in these numbers.
             */
            public final int getNumber() { return this.value; }
            
            /**
             * Kept only as a delegate to forNumber, so it also returns null for unknown numbers
             * instead of throwing as Enum.valueOf(String) does.
             */
            @Deprecated
            public static UpdateType valueOf(int value2) { return forNumber(value2); }
            
            /**
             * Maps a number to its constant, or null for anything else: 1 gives Add, while -1 or 3
             * give null, which is what the updateType parse tests for.
             */
            public static UpdateType forNumber(int value2) {
                switch (value2) {
                    case 0: return Unknown;
                    case 1: return Add;
                    case 2: return Update;
                    default: { return null; }
                }
            }
            
            /**
             * Exposes the lookup map so runtime code can resolve numbers without naming this enum.
             */
            public static Internal.EnumLiteMap<UpdateType> internalGetValueMap() {
                return internalValueMap;
            }
            
            /**
             * Single shared instance that delegates to forNumber, so both lookups always agree.
             */
            private static final Internal.EnumLiteMap<UpdateType> internalValueMap = new Internal.EnumLiteMap<UpdateType>() {
                @Override
                public UpdateType findValueByNumber(int number) {
                    return UpdateType.forNumber(number);
                }
            };
            
            /**
             * Fixed at construction; getNumber returns it.
             */
            private final int value;
            
            /**
             * Enum constructors run once per constant, when the enum class initialises.
             */
            UpdateType(int value2) {
                this.value = value2;
            }
        }
        
        /**
         * Codes allowed in reportType: 27 constants numbered 0 to 26 without gaps, each declared
         * at the position of its own number. Parsing keeps any number outside that range out of
         * the field.
         */
        public enum ReportType implements Internal.EnumLite {
            TableID_UNKNOWN(0),
            TableID_rpt_normal_5min(1),
            TableID_rpt_normal_hour(2),
            TableID_rpt_normal_day(3),
            TableID_rpt_locate_5min(4),
            TableID_rpt_locate_hour(5),
            TableID_rpt_locate_day(6),
            TableID_rpt_locate_area_day(7),
            TableID_rpt_locate_device_day(8),
            TableID_rpt_locate_isp_day(9),
            TableID_rpt_locate_net_day(10),
            TableID_rpt_locate_os_day(11),
            TableID_rpt_locate_platform_day(12),
            TableID_rpt_locate_tag_day(13),
            TableID_rpt_normal_activity_day(14),
            TableID_rpt_normal_adtype_day(15),
            TableID_rpt_normal_adver_day(16),
            TableID_rpt_normal_app_day(17),
            TableID_rpt_normal_creative_day(18),
            TableID_rpt_normal_media_day(19),
            TableID_rpt_normal_mtime_day(20),
            TableID_rpt_normal_mtime_hour(21),
            TableID_rpt_normal_order_day(22),
            TableID_rpt_normal_otime_day(23),
            TableID_rpt_normal_otime_hour(24),
            TableID_rpt_normal_saletype_day(25),
            TableID_rpt_normal_space_day(26);
            
            /**
             * Compile-time copies of the numbers; adding a constant needs a matching entry here
             * and in forNumber.
             */
            public static final int TableID_UNKNOWN_VALUE = 0;
            public static final int TableID_rpt_normal_5min_VALUE = 1;
            public static final int TableID_rpt_normal_hour_VALUE = 2;
            public static final int TableID_rpt_normal_day_VALUE = 3;
            public static final int TableID_rpt_locate_5min_VALUE = 4;
            public static final int TableID_rpt_locate_hour_VALUE = 5;
            public static final int TableID_rpt_locate_day_VALUE = 6;
            public static final int TableID_rpt_locate_area_day_VALUE = 7;
            public static final int TableID_rpt_locate_device_day_VALUE = 8;
            public static final int TableID_rpt_locate_isp_day_VALUE = 9;
            public static final int TableID_rpt_locate_net_day_VALUE = 10;
            public static final int TableID_rpt_locate_os_day_VALUE = 11;
            public static final int TableID_rpt_locate_platform_day_VALUE = 12;
            public static final int TableID_rpt_locate_tag_day_VALUE = 13;
            public static final int TableID_rpt_normal_activity_day_VALUE = 14;
            public static final int TableID_rpt_normal_adtype_day_VALUE = 15;
            public static final int TableID_rpt_normal_adver_day_VALUE = 16;
            public static final int TableID_rpt_normal_app_day_VALUE = 17;
            public static final int TableID_rpt_normal_creative_day_VALUE = 18;
            public static final int TableID_rpt_normal_media_day_VALUE = 19;
            public static final int TableID_rpt_normal_mtime_day_VALUE = 20;
            public static final int TableID_rpt_normal_mtime_hour_VALUE = 21;
            public static final int TableID_rpt_normal_order_day_VALUE = 22;
            public static final int TableID_rpt_normal_otime_day_VALUE = 23;
            public static final int TableID_rpt_normal_otime_hour_VALUE = 24;
            public static final int TableID_rpt_normal_saletype_day_VALUE = 25;
            public static final int TableID_rpt_normal_space_day_VALUE = 26;
            
            /**
             * Returns the wire number; that it equals ordinal() for every current constant is a
             * fact of declaration order that code should not rely on.
             */
            public final int getNumber() { return this.value; }
            
            /**
             * Delegates to forNumber, so unknown numbers give null.
             */
            @Deprecated
            public static ReportType valueOf(int value2) { return forNumber(value2); }
            
            /**
             * Switch from number to constant, null outside 0 to 26: 14 gives
             * TableID_rpt_normal_activity_day, 27 gives null and sends the parsed value to the
             * unknown fields.
             */
            public static ReportType forNumber(int value2) {
                switch (value2) {
                    case 0: return TableID_UNKNOWN;
                    case 1: return TableID_rpt_normal_5min;
                    case 2: return TableID_rpt_normal_hour;
                    case 3: return TableID_rpt_normal_day;
                    case 4: return TableID_rpt_locate_5min;
                    case 5: return TableID_rpt_locate_hour;
                    case 6: return TableID_rpt_locate_day;
                    case 7: return TableID_rpt_locate_area_day;
                    case 8: return TableID_rpt_locate_device_day;
                    case 9: return TableID_rpt_locate_isp_day;
                    case 10: return TableID_rpt_locate_net_day;
                    case 11: return TableID_rpt_locate_os_day;
                    case 12: return TableID_rpt_locate_platform_day;
                    case 13: return TableID_rpt_locate_tag_day;
                    case 14: return TableID_rpt_normal_activity_day;
                    case 15: return TableID_rpt_normal_adtype_day;
                    case 16: return TableID_rpt_normal_adver_day;
                    case 17: return TableID_rpt_normal_app_day;
                    case 18: return TableID_rpt_normal_creative_day;
                    case 19: return TableID_rpt_normal_media_day;
                    case 20: return TableID_rpt_normal_mtime_day;
                    case 21: return TableID_rpt_normal_mtime_hour;
                    case 22: return TableID_rpt_normal_order_day;
                    case 23: return TableID_rpt_normal_otime_day;
                    case 24: return TableID_rpt_normal_otime_hour;
                    case 25: return TableID_rpt_normal_saletype_day;
                    case 26: return TableID_rpt_normal_space_day;
                    default: { return null; }
                }
            }
            
            /**
             * Exposes the lookup map for code that works with numbers alone.
             */
            public static Internal.EnumLiteMap<ReportType> internalGetValueMap() {
                return internalValueMap;
            }
            
            /**
             * Delegates to forNumber, so map lookups and direct calls cannot disagree.
             */
            private static final Internal.EnumLiteMap<ReportType> internalValueMap = new Internal.EnumLiteMap<ReportType>() {
                @Override
                public ReportType findValueByNumber(int number) {
                    return ReportType.forNumber(number);
                }
            };
            
            /**
             * The number fixed at construction.
             */
            private final int value;
            
            /**
             * Runs once per constant during enum class initialisation.
             */
            ReportType(int value2) {
                this.value = value2;
            }
        }
    }
}
