/*
 * Builds the protobuf FileDescriptor for eight payment request and response message types once,
 * when the class loads, and exposes it through getDescriptor. The static initializer passes the
 * serialized descriptor strings, plus ModelProduct's descriptor as the only dependency, to the
 * protobuf builder, which then calls back into the anonymous assigner. That callback stores the
 * finished root first, then looks up each message type by position and pairs it with a
 * FieldAccessorTable of camel-case field names. The results go into package-private static fields
 * for the rest of the package to read. None of these statics hold values until class
 * initialization finishes, and both the index order and the name order must match the serialized
 * data.
 */
package com.calvavo.model;

public final class ModelPay {
  /**
   * Descriptor of the message at position 0. Each descriptor and table static here is written
   * exactly once, inside assignDescriptors, and stays null until ModelPay's class initialization
   * has run.
   */
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_WeChatPayRequest_descriptor;
  /**
   * Accessor table bound to the descriptor above. It is package-private, so classes in
   * com.calvavo.model can reach it without any public API.
   */
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_WeChatPayRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_WeChatPayResponse_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_WeChatPayResponse_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_WeChatPayQueryRequest_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_WeChatPayQueryRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_WeChatPayQueryResponse_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_WeChatPayQueryResponse_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_AliPayRequest_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_AliPayRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_AliPayResponse_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_AliPayResponse_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_AliPayQueryRequest_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_AliPayQueryRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_AliPayQueryResponse_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_AliPayQueryResponse_fieldAccessorTable;

  /**
   * Returns the root stored by the assigner. Inside the callback it already returns that root,
   * because the assignment comes before every lookup that calls this method.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Set only by the assigner callback, not by a field initializer, so it stays null until the
   * builder has parsed and linked the file.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor of the .proto file, split across several literals. The builder joins
    // the array elements in order before parsing, so the split points mean nothing, but every
    // escaped byte must stay intact.
    java.lang.String[] descriptorData = {
      "\n\017model_pay.proto\032\023model_product.proto\"e" +
      "\n\020WeChatPayRequest\022\017\n\007user_id\030\001 \002(\t\022\016\n\006" +
      "pay_id\030\002 \002(\t\022\037\n\nproduct_id\030\003 \002(\0162\013.Produ" +
      "ct.Id\022\017\n\007bill_ip\030\004 \002(\t\"m\n\021WeChatPayRespo" +
      "nse\022)\n\006result\030\001 \002(\0162\031.WeChatPayResponse.R" +
      "esult\022\021\n\tprepay_id\030\002 \001(\t\"\032\n\006Result\022\006\n\002OK" +
      "\020\000\022\010\n\004FAIL\020\001\"(\n\025WeChatPayQueryRequest\022\017\n" +
      "\007user_id\030\001 \002(\t\"y\n\026WeChatPayQueryResponse" +
      "\022.\n\006result\030\001 \002(\0162\036.WeChatPayQueryResponse" +
      ".Result\022\023\n\013bean_number\030\002 \001(\005\"\032\n\006Result\022",
      "\006\n\002OK\020\000\022\010\n\004FAIL\020\001\"Q\n\rAliPayRequest\022\017\n\007us" +
      "er_id\030\001 \002(\t\022\016\n\006pay_id\030\002 \002(\t\022\037\n\nproduct_i" +
      "d\030\003 \002(\0162\013.Product.Id\"\240\001\n\016AliPayResponse\022" +
      "&\n\006result\030\001 \002(\0162\026.AliPayResponse.Result\022\024" +
      "\n\014out_trade_no\030\002 \001(\t\022\017\n\007subject\030\003 \001(\t\022\014\n" +
      "\004body\030\004 \001(\t\022\025\n\rprice_in_yuan\030\005 \001(\t\"\032\n\006Re" +
      "sult\022\006\n\002OK\020\000\022\010\n\004FAIL\020\001\"5\n\022AliPayQueryRequ" +
      "est\022\017\n\007user_id\030\001 \002(\t\022\016\n\006params\030\002 \002(\t\"s\n\023A" +
      "liPayQueryResponse\022+\n\006result\030\001 \002(\0162\033.AliP" +
      "ayQueryResponse.Result\022\023\n\013bean_number\030\002 \001",
      "(\005\"\032\n\006Result\022\006\n\002OK\020\000\022\010\n\004FAIL\020\001B\033\n\027com.sho" +
      "wmepicture.modelP\001"
    };
    // The builder invokes this callback once the FileDescriptor object exists, so the statics are
    // filled from the finished, linked descriptor rather than from raw data.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Must run before the lookups below, because they reach the root through
          // getDescriptor(). Moved lower, each lookup would dereference null.
          descriptor = root;
          // getMessageTypes() lists top-level messages in declaration order, so index 0 here and
          // indices 1 through 7 below must follow that order. Inserting a message earlier in the
          // data shifts every later index.
          internal_static_WeChatPayRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // FieldAccessorTable pairs these camel-case names with the descriptor's fields by
          // position: four names for four fields. A new field needs a name at the matching
          // position.
          internal_static_WeChatPayRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_WeChatPayRequest_descriptor,
              new java.lang.String[] { "UserId", "PayId", "ProductId", "BillIp", });
          internal_static_WeChatPayResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_WeChatPayResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_WeChatPayResponse_descriptor,
              new java.lang.String[] { "Result", "PrepayId", });
          internal_static_WeChatPayQueryRequest_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_WeChatPayQueryRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_WeChatPayQueryRequest_descriptor,
              new java.lang.String[] { "UserId", });
          internal_static_WeChatPayQueryResponse_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_WeChatPayQueryResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_WeChatPayQueryResponse_descriptor,
              new java.lang.String[] { "Result", "BeanNumber", });
          internal_static_AliPayRequest_descriptor =
            getDescriptor().getMessageTypes().get(4);
          internal_static_AliPayRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_AliPayRequest_descriptor,
              new java.lang.String[] { "UserId", "PayId", "ProductId", });
          internal_static_AliPayResponse_descriptor =
            getDescriptor().getMessageTypes().get(5);
          // Five names, the longest list in this file. A missing or misordered name would attach
          // an accessor to the wrong field.
          internal_static_AliPayResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_AliPayResponse_descriptor,
              new java.lang.String[] { "Result", "OutTradeNo", "Subject", "Body", "PriceInYuan", });
          internal_static_AliPayQueryRequest_descriptor =
            getDescriptor().getMessageTypes().get(6);
          internal_static_AliPayQueryRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_AliPayQueryRequest_descriptor,
              new java.lang.String[] { "UserId", "Params", });
          internal_static_AliPayQueryResponse_descriptor =
            getDescriptor().getMessageTypes().get(7);
          internal_static_AliPayQueryResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_AliPayQueryResponse_descriptor,
              new java.lang.String[] { "Result", "BeanNumber", });
          // Returning null tells the builder that no extension registry is needed to re-parse the
          // data.
          return null;
        }
      };
    // Calling ModelProduct.getDescriptor() initializes ModelProduct first if it is not yet loaded,
    // so the dependency exists before this file is linked against it.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.calvavo.model.ModelProduct.getDescriptor(),
        }, assigner);
  }
}
