/*
 * Holds an immutable protobuf message with an enum id and three byte-string fields (name,
 * description, detail), plus a mutable Builder and a parser that reads the message from the wire.
 * Parsing goes through PARSER, which runs the stream constructor. Building copies a Builder's
 * values into a new Product via buildPartialProduct. Both the message and the Builder track which
 * fields are present in bitField0_, with bit 1 for id, 2 for name, 4 for description and 8 for
 * detail, and only present fields are sized, written or merged. Text values are kept as Object so
 * a String can be swapped for its UTF-8 ByteString the first time it is serialized.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class Product extends GeneratedMessage implements ProductOrBuilder
{
    /**
     * Used by buildPartialProduct. It takes only the unknown fields from the builder; the caller
     * copies the field values and presence bits afterwards, and the byte argument only selects
     * this overload.
     */
    Product(GeneratedMessage.Builder<?> builder, byte b)
    {
        super(builder);
        // A value of -1 marks both caches as not yet computed.
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Only used for defaultInstance. This constructor does not call initFields, so the field
     * values stay null until the static block sets them.
     */
    private Product()
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public final com.google.protobuf.Message getDefaultInstanceForType()
    {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields()
    {
        return unknownFields;
    }

    /**
     * Reads tag/value pairs until the input ends, setting a field's presence bit for each known
     * field it reads and collecting everything else as unknown fields.
     */
    private Product(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
        throws InvalidProtocolBufferException
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // Defaults go in first, so fields absent from the input read as BEAN1000 or empty while
        // their presence bits stay clear.
        initFields();
        UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
        boolean flag = false;
        try
        {
            while(!flag)
            {
                // readTag returns 0 at end of input, which ends the loop. A tag is (number << 3) |
                // wire type, so 8 is field 1 as a varint and 18 is field 2 length-delimited (2 <<
                // 3 | 2); 26 and 34 are fields 3 and 4.
                int i = codedinputstream.readTag();
                switch(i)
                {
                case 0:
                    flag = true;
                    break;

                case 8:
                {
                    int j = codedinputstream.readRawVarint32();
                    Id id = Id.valueOf(j);
                    // A number with no Id constant, such as 7, is kept as unknown varint field 1
                    // so it is written back out, and id stays unset.
                    if(id == null)
                        builder.mergeVarintField(1, j);
                    else
                    {
                        int i1 = 1 | bitField0_;
                        bitField0_ = i1;
                        id_ = id;
                    }
                    break;
                }

                case 18:
                {
                    // Stored as the raw ByteString, so no UTF-8 decoding happens while parsing.
                    Object obj = codedinputstream.readBytes();
                    int k = 2 | bitField0_;
                    bitField0_ = k;
                    name_ = obj;
                    break;
                }

                case 26:
                {
                    Object obj1 = codedinputstream.readBytes();
                    int l = 4 | bitField0_;
                    bitField0_ = l;
                    description_ = obj1;
                    break;
                }

                case 34:
                {
                    Object obj2 = codedinputstream.readBytes();
                    int i2 = 8 | bitField0_;
                    bitField0_ = i2;
                    detail_ = obj2;
                    break;
                }

                default:
                    // parseUnknownField returns false on an end-group tag, which also stops
                    // reading; other unrecognised fields go into builder.
                    if(!parseUnknownField(codedinputstream, builder, extensionregistrylite, i))
                        flag = true;
                    break;
                }
            }
        }
        catch(InvalidProtocolBufferException invalidprotocolbufferexception)
        {
            // The partly filled message is attached so that callers such as mergeFromStream can
            // keep what was read before the error.
            invalidprotocolbufferexception.setUnfinishedMessage(this);
            throw invalidprotocolbufferexception;
        }
        catch(IOException ioexception)
        {
            // Other I/O errors are rewrapped, so callers see a single exception type that still
            // carries the partial message.
            InvalidProtocolBufferException invalidprotocolbufferexception1 = new InvalidProtocolBufferException(ioexception.getMessage());
            invalidprotocolbufferexception1.setUnfinishedMessage(this);
            throw invalidprotocolbufferexception1;
        }
        finally
        {
            // Runs on success and on failure alike, so a partial message still has its unknown
            // fields set.
            this.unknownFields = builder.build();
            makeExtensionsImmutable();
        }
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
        return ModelProduct.internal_static_Product_fieldAccessorTable.ensureFieldAccessorsInitialized(Product.class, Product.Builder.class);
    }

    public final Parser<Product> getParserForType()
    {
        return PARSER;
    }

    /**
     * Converts a String value to UTF-8 once and stores the ByteString back, so later sizing and
     * writing reuse it. Values that came from parsing are already ByteString.
     */
    private ByteString getNameBytes()
    {
        Object obj = name_;
        ByteString bytestring;
        if(obj instanceof String)
        {
            bytestring = ByteString.copyFromUtf8((String)obj);
            name_ = bytestring;
        } else
        {
            bytestring = (ByteString)obj;
        }
        return bytestring;
    }

    /**
     * Caches description_ the same way as getNameBytes.
     */
    private ByteString getDescriptionBytes()
    {
        Object obj = description_;
        ByteString bytestring;
        if(obj instanceof String)
        {
            bytestring = ByteString.copyFromUtf8((String)obj);
            description_ = bytestring;
        } else
        {
            bytestring = (ByteString)obj;
        }
        return bytestring;
    }

    private ByteString getDetailBytes()
    {
        Object obj = detail_;
        ByteString bytestring;
        if(obj instanceof String)
        {
            bytestring = ByteString.copyFromUtf8((String)obj);
            detail_ = bytestring;
        } else
        {
            bytestring = (ByteString)obj;
        }
        return bytestring;
    }

    /**
     * These defaults match the Builder's, so unset fields read the same on both sides.
     */
    private void initFields()
    {
        detail_ = "";
        id_ = Id.BEAN1000;
        name_ = "";
        description_ = "";
    }

    /**
     * Declares no required fields. The first call records 1 and returns true; later calls return
     * whether the memo is 1.
     */
    public final boolean isInitialized()
    {
        int i = memoizedIsInitialized;
        boolean flag = true;
        if(i != -1)
        {
            if(i != 1)
                flag = false;
        } else
        {
            memoizedIsInitialized = 1;
        }
        return flag;
    }

    public final void writeTo(CodedOutputStream codedoutputstream)
        throws IOException
    {
        // Fills memoizedSerializedSize before writing; the returned value itself is not used here.
        getSerializedSize();
        // Writes only fields whose presence bit is set, in field-number order, followed by any
        // unknown fields kept from parsing.
        if((1 & bitField0_) == 1)
            codedoutputstream.writeEnum(1, id_.value);
        if((2 & bitField0_) == 2)
            codedoutputstream.writeBytes(2, getNameBytes());
        if((4 & bitField0_) == 4)
            codedoutputstream.writeBytes(3, getDescriptionBytes());
        if((8 & bitField0_) == 8)
            codedoutputstream.writeBytes(4, getDetailBytes());
        unknownFields.writeTo(codedoutputstream);
    }

    public final int getSerializedSize()
    {
        // Computed once and cached. For example, with only name "ab" set, the size is 1 tag byte +
        // 1 length byte + 2 data bytes = 4, plus the unknown fields.
        int i = memoizedSerializedSize;
        if(i == -1)
        {
            int j = 0;
            if((1 & bitField0_) == 1)
                j = 0 + CodedOutputStream.computeEnumSize(1, id_.value);
            if((2 & bitField0_) == 2)
                j += CodedOutputStream.computeBytesSize(2, getNameBytes());
            if((4 & bitField0_) == 4)
                j += CodedOutputStream.computeBytesSize(3, getDescriptionBytes());
            if((8 & bitField0_) == 8)
                j += CodedOutputStream.computeBytesSize(4, getDetailBytes());
            i = j + unknownFields.getSerializedSize();
            memoizedSerializedSize = i;
        }
        return i;
    }

    public final com.google.protobuf.Message.Builder toBuilder()
    {
        return toProductBuilder();
    }

    public static Product getDefaultInstance()
    {
        return defaultInstance;
    }

    public final com.google.protobuf.Message.Builder newBuilderForType()
    {
        return new Builder();
    }

    protected final com.google.protobuf.Message.Builder newBuilderForType(GeneratedMessage.BuilderParent builderparent)
    {
        return new Builder(builderparent, (byte)0);
    }

    /**
     * Starts from an empty Builder and merges this message, so only present fields and unknown
     * fields are copied.
     */
    private Builder toProductBuilder()
    {
        return (new Builder()).mergeFrom(this);
    }

    /**
     * The static block at the end runs initFields on this instance. Its bitField0_ stays 0 and it
     * has no unknown fields, so it serializes to zero bytes.
     */
    private static final Product defaultInstance = new Product();
    /**
     * Each parse builds a new Product from the stream; parsePartialFrom does not call
     * isInitialized.
     */
    public static Parser<Product> PARSER = new AbstractParser() {

        public Product parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            return new Product(codedinputstream, extensionregistrylite);
        }

    }
;
    /**
     * Meaningful only when bit 1 of bitField0_ is set; otherwise it holds the default.
     */
    Id id_;
    /**
     * Holds either a String or a ByteString; see getNameBytes.
     */
    private Object name_;
    private Object description_;
    private Object detail_;
    final UnknownFieldSet unknownFields;
    int bitField0_;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;


    static 
    {
        // Sets the default values here, because the private constructor used for defaultInstance
        // leaves them null.
        defaultInstance.initFields();
    }

    /**
     * Mutable counterpart that keeps its own copies of the four values and their presence bits;
     * build and buildPartial copy these into a new Product.
     */
    public static final class Builder extends GeneratedMessage.Builder
        implements com.calvavo.model.ProductOrBuilder
    {
        public final Descriptors.Descriptor getDescriptorForType()
        {
            return ModelProduct.internal_static_Product_descriptor;
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
        {
            return ModelProduct.internal_static_Product_fieldAccessorTable.ensureFieldAccessorsInitialized(Product.class, Product.Builder.class);
        }

        /**
         * Values start at the same defaults as initFields, with all presence bits clear.
         */
        private Builder()
        {
            id_ = Id.BEAN1000;
            name_ = "";
            description_ = "";
            detail_ = "";
            boolean flag = Product.alwaysUseFieldBuilders;
        }

        private Builder(GeneratedMessage.BuilderParent builderparent)
        {
            super(builderparent);
            id_ = Id.BEAN1000;
            name_ = "";
            description_ = "";
            detail_ = "";
            boolean flag = Product.alwaysUseFieldBuilders;
        }

        /**
         * Package-visible entry point used by Product.newBuilderForType(parent); it delegates to
         * the private parent constructor.
         */
        Builder(GeneratedMessage.BuilderParent builderparent, byte b)
        {
            this(builderparent);
        }

        /**
         * Round-trips through buildPartialProduct, so the clone carries only the fields whose bits
         * are set, plus the unknown fields.
         */
        private Builder cloneProduct()
        {
            return (new Builder()).mergeFrom(buildPartialProduct());
        }

        public final boolean isInitialized()
        {
            return true;
        }

        public final com.google.protobuf.Message getDefaultInstanceForType()
        {
            return Product.getDefaultInstance();
        }

        /**
         * The check passes because Product.isInitialized only ever records 1.
         */
        private Product buildProduct()
        {
            Product product = buildPartialProduct();
            if(!product.isInitialized())
                throw newUninitializedMessageException(product);
            else
                return product;
        }

        /**
         * All four values are copied whether or not their bits are set, but only set bits reach
         * the product. For example, builder bits 5 (id and description) give product bits 5; name
         * and detail are copied but never written.
         */
        private Product buildPartialProduct()
        {
            Product product = new Product(this, (byte)0);
            int i = bitField0_;
            int j = 0;
            if((i & 1) == 1)
                j = 0 | 1;
            product.id_ = id_;
            if((i & 2) == 2)
                j |= 2;
            product.name_ = name_;
            if((i & 4) == 4)
                j |= 4;
            product.description_ = description_;
            if((i & 8) == 8)
                j |= 8;
            product.detail_ = detail_;
            product.bitField0_ = j;
            // Tells the base builder that a message was built from it.
            onBuilt();
            return product;
        }

        /**
         * Product arguments take the field-by-field path; any other message type falls back to the
         * descriptor-based merge in the base class.
         */
        private Builder mergeFromMessage(com.google.protobuf.Message message)
        {
            Builder builder;
            if(message instanceof Product)
                builder = mergeFrom((Product)message);
            else
                builder = (Builder)super.mergeFrom(message);
            return builder;
        }

        /**
         * Merging the shared default instance is skipped because it has no present fields. Present
         * fields in the argument overwrite this builder's values and set their bits; absent fields
         * leave the current values unchanged.
         */
        public final Builder mergeFrom(Product product)
        {
            if(product != Product.getDefaultInstance())
            {
                if((product.bitField0_ & 1) == 1)
                {
                    Id id = product.id_;
                    if(id == null)
                        throw new NullPointerException();
                    bitField0_ = 1 | bitField0_;
                    id_ = id;
                    onChanged();
                }
                if((product.bitField0_ & 2) == 2)
                {
                    bitField0_ = 2 | bitField0_;
                    name_ = product.name_;
                    onChanged();
                }
                if((product.bitField0_ & 4) == 4)
                {
                    bitField0_ = 4 | bitField0_;
                    description_ = product.description_;
                    onChanged();
                }
                if((product.bitField0_ & 8) == 8)
                {
                    bitField0_ = 8 | bitField0_;
                    detail_ = product.detail_;
                    onChanged();
                }
                // Unknown fields are merged into the existing set rather than replacing it.
                mergeUnknownFields(product.unknownFields);
            }
            return this;
        }

        /**
         * Parses a whole Product first and then merges it into this builder. On a parse error the
         * partial message is merged before the exception propagates.
         */
        private Builder mergeFromStream(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            Product product = null;
            try
            {
                product = (Product)Product.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
            }
            catch(InvalidProtocolBufferException invalidprotocolbufferexception)
            {
                // keep whatever was parsed before the failure
                product = (Product)invalidprotocolbufferexception.getUnfinishedMessage();
                throw invalidprotocolbufferexception;
            }
            finally
            {
                // Skips the merge when no message was produced.
                if(product != null)
                    mergeFrom(product);
            }
            return this;
        }

        public final com.google.protobuf.Message build()
        {
            return buildProduct();
        }

        public final com.google.protobuf.Message buildPartial()
        {
            return buildPartialProduct();
        }

        public final GeneratedMessage.Builder clone()
        {
            return cloneProduct();
        }

        /**
         * Resets each value to its default and clears its bit. The masks -2, -3, -5 and -9 are the
         * complements of 1, 2, 4 and 8; for example, -3 & 7 = 5 clears only name.
         */
        public final GeneratedMessage.Builder clear()
        {
            super.clear();
            id_ = Id.BEAN1000;
            bitField0_ = -2 & bitField0_;
            name_ = "";
            bitField0_ = -3 & bitField0_;
            description_ = "";
            bitField0_ = -5 & bitField0_;
            detail_ = "";
            bitField0_ = -9 & bitField0_;
            return this;
        }

		/**
		 * Overrides the generic merge so that Product arguments use the typed path.
		 */
		public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message message){
			return mergeFromMessage(message);
		}

        /**
         * Reads from the stream through the parser and then merges the result, as described at
         * mergeFromStream.
         */
        public final AbstractMessage.Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            return mergeFromStream(codedinputstream, extensionregistrylite);
        }

        private Id id_;
        private Object name_;
        private Object description_;
        private Object detail_;
        private int bitField0_;
    }

    /**
     * Each constant carries index, its position in the descriptor's value list, and value, its
     * wire number; for example, BEAN10000 has index 1 and number 2.
     */
    public static enum Id
        implements ProtocolMessageEnum
    {
        BEAN1000(0, 1),
        BEAN10000(1, 2),
        BEAN100000(2, 3);

        /**
         * Maps wire numbers 1 to 3 to constants and returns null for any other number, which the
         * parsing constructor then keeps as an unknown field.
         */
        public static Id valueOf(int i)
        {
            Id id;
            switch(i)
            {
            case 1: // '\001'
                id = BEAN1000;
                break;

            case 2: // '\002'
                id = BEAN10000;
                break;

            case 3: // '\003'
                id = BEAN100000;
                break;

            default:
                id = null;
                break;
            }
            return id;
        }

        private Id(int i, int j)
        {
            index = i;
            value = j;
        }

        public final int getNumber()
        {
            return value;
        }

        /**
         * Looks the constant up by index rather than number, so constant order must match the
         * descriptor's value order.
         */
        public final Descriptors.EnumValueDescriptor getValueDescriptor()
        {
            return getDescriptorForType().getValues().get(index);
        }

        /**
         * Uses the first nested enum of the Product descriptor from ModelProduct.
         */
        public final Descriptors.EnumDescriptor getDescriptorForType()
        {
            return ModelProduct.internal_static_Product_descriptor.getEnumTypes().get(0);
        }

        private static Internal.EnumLiteMap<Id> internalValueMap = new Internal.EnumLiteMap<Id>() {

            public Id findValueByNumber(int i)
            {
                return Id.valueOf(i);
            }

        };
        private static final Id VALUES[] = values();
        private final int index;
        final int value;
    }

}
