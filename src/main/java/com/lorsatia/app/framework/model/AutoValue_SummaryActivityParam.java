/*
 * Immutable value object holding the optional inputs of SummaryActivityParam: a product, its type,
 * a publisher, store and usage contract lists, dnaData, appMeta, notSupportMsg and a filter. Each
 * field is an Optional and is never null, because the nested Builder starts every field absent and
 * rejects null. equals and hashCode cover all nine fields, and each accessor carries a BundleKey
 * naming its key.
 */
package com.lorsatia.app.framework.model;

import com.lorsatia.app.application.dna.model.AppMetaData;
import com.lorsatia.app.application.dna.model.DnaResponse;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.TopPublishers;
import com.lorsatia.app.framework.filter.model.Filter;
import com.google.common.base.Optional;

import bundle.BundleKey;

final class AutoValue_SummaryActivityParam extends SummaryActivityParam {
  private final Optional<Product> product;

  private final Optional<Integer> productType;

  private final Optional<TopPublishers.Publisher> publisher;

  private final Optional<ContractList> storeContractList;

  private final Optional<ContractList> usageContractList;

  private final Optional<DnaResponse> dnaData;

  private final Optional<AppMetaData> appMeta;

  private final Optional<Integer> notSupportMsg;

  private final Optional<Filter> filter;

  /**
   * Private, so only Builder.build creates instances; that is what guarantees the fields are
   * non-null without checks here.
   */
  private AutoValue_SummaryActivityParam(
      Optional<Product> product,
      Optional<Integer> productType,
      Optional<TopPublishers.Publisher> publisher,
      Optional<ContractList> storeContractList,
      Optional<ContractList> usageContractList,
      Optional<DnaResponse> dnaData,
      Optional<AppMetaData> appMeta,
      Optional<Integer> notSupportMsg,
      Optional<Filter> filter) {
    this.product = product;
    this.productType = productType;
    this.publisher = publisher;
    this.storeContractList = storeContractList;
    this.usageContractList = usageContractList;
    this.dnaData = dnaData;
    this.appMeta = appMeta;
    this.notSupportMsg = notSupportMsg;
    this.filter = filter;
  }

  /**
   * Each BundleKey string ties an accessor to an external key name. Renaming one breaks the pairing
   * with whatever was stored under the old key.
   */
  @BundleKey(key = "com.lorsatia.app.PRODUCT_KEY")
  @Override
  public Optional<Product> product() {
    return product;
  }

  /**
   * Held as an Optional<Integer>, while the builder takes a plain int that is boxed when set.
   */
  @BundleKey(key = "com.lorsatia.app.PRODUCT_TYPE_KEY")
  @Override
  public Optional<Integer> productType() {
    return productType;
  }

  @BundleKey(key = "com.lorsatia.app.PUBLISHER")
  @Override
  public Optional<TopPublishers.Publisher> publisher() {
    return publisher;
  }

  /**
   * Store and usage contract lists share the ContractList type, so only the key and accessor name
   * tell them apart.
   */
  @BundleKey(key = "com.lorsatia.app.STORE_CONTRACT_LIST")
  @Override
  public Optional<ContractList> storeContractList() {
    return storeContractList;
  }

  @BundleKey(key = "com.lorsatia.app.USAGE_CONTRACT_LIST")
  @Override
  public Optional<ContractList> usageContractList() {
    return usageContractList;
  }

  @BundleKey(key = "com.lorsatia.app.DNA_DATA_KEY")
  @Override
  public Optional<DnaResponse> dnaData() {
    return dnaData;
  }

  @BundleKey(key = "com.lorsatia.app.APP_META_KEY")
  @Override
  public Optional<AppMetaData> appMeta() {
    return appMeta;
  }

  @BundleKey(key = "com.lorsatia.app.NOT_SUPPORT_MSG_KEY")
  @Override
  public Optional<Integer> notSupportMsg() {
    return notSupportMsg;
  }

  @BundleKey(key = "com.lorsatia.app.FILTER_KEY")
  @Override
  public Optional<Filter> filter() {
    return filter;
  }

  @Override
  public String toString() {
    // Absent fields print through Optional's own toString, so every field appears in the output
    // whether set or not.
    return "SummaryActivityParam{"
        + "product=" + product + ", "
        + "productType=" + productType + ", "
        + "publisher=" + publisher + ", "
        + "storeContractList=" + storeContractList + ", "
        + "usageContractList=" + usageContractList + ", "
        + "dnaData=" + dnaData + ", "
        + "appMeta=" + appMeta + ", "
        + "notSupportMsg=" + notSupportMsg + ", "
        + "filter=" + filter
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any SummaryActivityParam, not just this class, and compares through the accessors,
    // so another implementation with equal values is equal.
    if (o instanceof SummaryActivityParam) {
      SummaryActivityParam that = (SummaryActivityParam) o;
      // Adding a field means adding it here, in hashCode, toString, the constructor and the
      // Builder, or equal objects may hash differently.
      return (this.product.equals(that.product()))
           && (this.productType.equals(that.productType()))
           && (this.publisher.equals(that.publisher()))
           && (this.storeContractList.equals(that.storeContractList()))
           && (this.usageContractList.equals(that.usageContractList()))
           && (this.dnaData.equals(that.dnaData()))
           && (this.appMeta.equals(that.appMeta()))
           && (this.notSupportMsg.equals(that.notSupportMsg()))
           && (this.filter.equals(that.filter()));
    }
    // Any object that is not a SummaryActivityParam, including null, is unequal.
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs the next field's hash, in a fixed field order, and
    // int overflow simply wraps. After the first field, h is 1000003 ^ product.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= this.product.hashCode();
    h *= 1000003;
    h ^= this.productType.hashCode();
    h *= 1000003;
    h ^= this.publisher.hashCode();
    h *= 1000003;
    h ^= this.storeContractList.hashCode();
    h *= 1000003;
    h ^= this.usageContractList.hashCode();
    h *= 1000003;
    h ^= this.dnaData.hashCode();
    h *= 1000003;
    h ^= this.appMeta.hashCode();
    h *= 1000003;
    h ^= this.notSupportMsg.hashCode();
    h *= 1000003;
    h ^= this.filter.hashCode();
    return h;
  }

  /**
   * Mutable builder whose fields start as Optional.absent(), so any field never set builds as
   * absent.
   */
  static final class Builder extends SummaryActivityParam.Builder {
    private Optional<Product> product = Optional.absent();
    private Optional<Integer> productType = Optional.absent();
    private Optional<TopPublishers.Publisher> publisher = Optional.absent();
    private Optional<ContractList> storeContractList = Optional.absent();
    private Optional<ContractList> usageContractList = Optional.absent();
    private Optional<DnaResponse> dnaData = Optional.absent();
    private Optional<AppMetaData> appMeta = Optional.absent();
    private Optional<Integer> notSupportMsg = Optional.absent();
    private Optional<Filter> filter = Optional.absent();
    /**
     * Package-private, so only code in this package can create a builder.
     */
    Builder() {
    }
    /**
     * The first three setters take plain values and wrap them with Optional.of, which throws
     * NullPointerException on null. Once set, they cannot be reset to absent through this builder.
     */
    @Override
    public SummaryActivityParam.Builder product(Product product) {
      this.product = Optional.of(product);
      return this;
    }
    @Override
    public SummaryActivityParam.Builder productType(int productType) {
      this.productType = Optional.of(productType);
      return this;
    }
    @Override
    public SummaryActivityParam.Builder publisher(TopPublishers.Publisher publisher) {
      this.publisher = Optional.of(publisher);
      return this;
    }
    /**
     * The remaining setters take an Optional directly, so callers pass Optional.absent() to leave
     * a value unset. A null Optional is rejected at once instead of failing later in equals or
     * hashCode.
     */
    @Override
    public SummaryActivityParam.Builder storeContractList(Optional<ContractList> storeContractList) {
      if (storeContractList == null) {
        throw new NullPointerException("Null storeContractList");
      }
      this.storeContractList = storeContractList;
      return this;
    }
    @Override
    public SummaryActivityParam.Builder usageContractList(Optional<ContractList> usageContractList) {
      if (usageContractList == null) {
        throw new NullPointerException("Null usageContractList");
      }
      this.usageContractList = usageContractList;
      return this;
    }
    @Override
    public SummaryActivityParam.Builder dnaData(Optional<DnaResponse> dnaData) {
      if (dnaData == null) {
        throw new NullPointerException("Null dnaData");
      }
      this.dnaData = dnaData;
      return this;
    }
    @Override
    public SummaryActivityParam.Builder appMeta(Optional<AppMetaData> appMeta) {
      if (appMeta == null) {
        throw new NullPointerException("Null appMeta");
      }
      this.appMeta = appMeta;
      return this;
    }
    @Override
    public SummaryActivityParam.Builder notSupportMsg(Optional<Integer> notSupportMsg) {
      if (notSupportMsg == null) {
        throw new NullPointerException("Null notSupportMsg");
      }
      this.notSupportMsg = notSupportMsg;
      return this;
    }
    @Override
    public SummaryActivityParam.Builder filter(Optional<Filter> filter) {
      if (filter == null) {
        throw new NullPointerException("Null filter");
      }
      this.filter = filter;
      return this;
    }
    /**
     * Later setter calls replace builder fields and do not alter objects already built, so the
     * builder can be reused.
     */
    @Override
    public SummaryActivityParam build() {
      return new AutoValue_SummaryActivityParam(
          this.product,
          this.productType,
          this.publisher,
          this.storeContractList,
          this.usageContractList,
          this.dnaData,
          this.appMeta,
          this.notSupportMsg,
          this.filter);
    }
  }

}
