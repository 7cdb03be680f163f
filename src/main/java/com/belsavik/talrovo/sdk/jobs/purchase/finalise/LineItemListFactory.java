/*
 * Builds the line items of a finalised order, one for each entry in the order's selected-products
 * map, which maps a product index to a quantity. Each index is looked up in the order's available
 * products, and the injected factory turns the product into a summary. When a promotion validation
 * response is given, the promotion item for the same product and journey supplies the prices and
 * quantities. Otherwise the subtotal is the unit price times the selected quantity.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationItem;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationResponse;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Class responsible for creating the list of line items required for the FinalisedOrder.
 */
public class LineItemListFactory {

	@Nonnull
	private final ProductSummary.Factory productSummaryFactory;

	public LineItemListFactory(@Nonnull final ProductSummary.Factory productSummaryFactory) {
		this.productSummaryFactory = productSummaryFactory;
	}

	@Nonnull
	public List<LineItem> create(@Nonnull final Order order) {
		// Passing null skips the promotion lookup, so every line item is priced from the product's
		// unit price.
		return create(order, /* Promotion Validation Response = */ null);
	}

	@Nonnull
	public List<LineItem> create(
		@Nonnull final Order order,
		@Nullable final PromotionValidationResponse promotionValidationResponse
	) {
		final Map<Integer, Product> availableProducts = order.getAvailableProducts();
		final Map<Integer, Integer> selectedProducts = order.getSelectedProducts();

		// Sized to the selected-products count because each entry yields exactly one line item, in
		// the map's iteration order.
		final List<LineItem> lineItems = new ArrayList<>(
			selectedProducts.size()
		);

		// Match the Selected Products with the Available Products and create a line item for each pair
		for (final Map.Entry<Integer, Integer> selectedProductsEntry : order.getSelectedProducts().entrySet()) {
			// The key is an index into the available-products map, not a product reference.
			final Integer productIndex = selectedProductsEntry.getKey();
			final Integer quantity = selectedProductsEntry.getValue();
			final Product product = availableProducts.get(productIndex);

			final LineItem lineItem = create(product, quantity, findPromotionItem(promotionValidationResponse, product));
			lineItems.add(lineItem);
		}

		return lineItems;
	}

	@Nullable
	private PromotionValidationItem findPromotionItem(
		final PromotionValidationResponse promotionValidationResponse,
		final Product product) {

		if (promotionValidationResponse != null) {
			// Takes the first item whose product reference and journey reference both equal the
			// product's, ignoring any later matches. With no match, null sends the product down
			// the plain-pricing path.
			return promotionValidationResponse.getItems().stream()
				.filter(item -> item.getProductRef().equals(product.getExternalProductReference()) &&
					item.getJourneyRef().equals(product.getJourneyId()))
				.findFirst().orElse(null);
		}
		return null;
	}

	@Nonnull
	private LineItem create(@Nonnull final Product product,
		@Nonnull final Integer quantity,
		@Nullable final PromotionValidationItem item) {
		final ProductSummary productSummary = productSummaryFactory.create(product);

		if (item != null) {
			// In this branch the selected quantity is unused: both quantities and both prices come
			// from the promotion item.
			final Price finalPrice = new Price(
				item.getSubtotalPriceAfterPromotion().getCurrencyCode(),
				item.getSubtotalPriceAfterPromotion().getAmount()
			);
			final Price initialPrice = new Price(
				item.getInitialSubtotalPrice().getCurrencyCode(),
				item.getInitialSubtotalPrice().getAmount());

			return new LineItem(productSummary, item.getQuantityAfterPromotion(), finalPrice,
				initialPrice, item.getInitialQuantity());
		}

		// For example, a unit amount of 250 and a quantity of 3 give a subtotal of 750 in the
		// product's currency.
		final Integer subtotalPrice = product.getPrice().getAmount().intValue() * quantity.intValue();
		final Price price = new Price(product.getPrice().getCurrencyCode(), subtotalPrice);

		// This constructor takes no initial price or quantity, unlike the promoted case.
		return new LineItem(productSummary, quantity, price);
	}

}
